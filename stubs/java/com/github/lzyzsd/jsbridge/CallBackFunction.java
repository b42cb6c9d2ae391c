// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge, not served by any registry): sends a handler's answer back to the page.
package com.github.lzyzsd.jsbridge;

/**
 * 把处理结果回传给网页，或接收网页对 callHandler 的回应。
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
