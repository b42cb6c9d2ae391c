// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge, not served by any registry): a native handler the page calls by name.
package com.github.lzyzsd.jsbridge;

import com.alibaba.fastjson.JSONObject;

/**
 * 网页按名字调用的原生处理器；data 为网页传来的 JSON 对象（没有或不是对象时为 null）。
 */
public interface BridgeHandler {
    void handler(JSONObject data, CallBackFunction function);
}
