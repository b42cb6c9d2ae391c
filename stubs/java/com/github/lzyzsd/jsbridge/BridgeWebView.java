// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge, not served by any registry): a WebView that passes messages between the page and named native handlers.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 JS 桥的 WebView。网页调用 WebViewJavascriptBridge.callHandler(name, data, cb) 时，
 * 原生端 registerHandler 登记的处理器收到 data，经 CallBackFunction 回传结果；
 * 原生端 callHandler 调用网页 registerHandler 登记的处理器。
 * 消息经 yy:// 地址和 javascript: 调用往返（见 BridgeWebViewClient）。
 */
public class BridgeWebView extends WebView {
    static final String YY_OVERRIDE_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    private static final String FETCH_QUEUE = "_fetchQueue";
    private static final String JS_FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    private static final String JS_HANDLE_MESSAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    /** 网页端的桥：window.WebViewJavascriptBridge（init/send/registerHandler/callHandler）。 */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var messagingIframe;var sendMessageQueue=[];var receiveMessageQueue=[];var messageHandlers={};"
            + "var responseCallbacks={};var uniqueId=1;"
            + "function init(messageHandler){if(WebViewJavascriptBridge._messageHandler){return;}"
            + "WebViewJavascriptBridge._messageHandler=messageHandler;var received=receiveMessageQueue;"
            + "receiveMessageQueue=null;for(var i=0;i<received.length;i++){_dispatch(received[i]);}}"
            + "function send(data,responseCallback){_doSend({data:data},responseCallback);}"
            + "function registerHandler(name,handler){messageHandlers[name]=handler;}"
            + "function callHandler(name,data,responseCallback){_doSend({handlerName:name,data:data},responseCallback);}"
            + "function _doSend(message,responseCallback){if(responseCallback){var id='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "responseCallbacks[id]=responseCallback;message.callbackId=id;}sendMessageQueue.push(message);"
            + "messagingIframe.src='yy://__QUEUE_MESSAGE__/';}"
            + "function _fetchQueue(){var s=JSON.stringify(sendMessageQueue);sendMessageQueue=[];"
            + "messagingIframe.src='yy://return/_fetchQueue/'+encodeURIComponent(s);}"
            + "function _dispatch(messageJSON){setTimeout(function(){var message=JSON.parse(messageJSON);var cb;"
            + "if(message.responseId){cb=responseCallbacks[message.responseId];if(!cb){return;}cb(message.responseData);"
            + "delete responseCallbacks[message.responseId];}else{if(message.callbackId){var rid=message.callbackId;"
            + "cb=function(data){_doSend({responseId:rid,responseData:data});};}"
            + "var handler=message.handlerName?messageHandlers[message.handlerName]:WebViewJavascriptBridge._messageHandler;"
            + "try{handler(message.data,cb);}catch(e){if(typeof console!='undefined'){console.log('WebViewJavascriptBridge: handler threw',message,e);}}}});}"
            + "function _handleMessageFromNative(messageJSON){if(receiveMessageQueue){receiveMessageQueue.push(messageJSON);}"
            + "else{_dispatch(messageJSON);}}"
            + "var WebViewJavascriptBridge=window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,"
            + "callHandler:callHandler,_fetchQueue:_fetchQueue,_handleMessageFromNative:_handleMessageFromNative};"
            + "messagingIframe=document.createElement('iframe');messagingIframe.style.display='none';"
            + "document.documentElement.appendChild(messagingIframe);var readyEvent=document.createEvent('Events');"
            + "readyEvent.initEvent('WebViewJavascriptBridgeReady');readyEvent.bridge=WebViewJavascriptBridge;"
            + "document.dispatchEvent(readyEvent);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    /** 页面就绪前要发给网页的消息，就绪后为 null。 */
    private List<JSONObject> startupMessages = new ArrayList<JSONObject>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** 登记网页可调用的处理器，同名的替换。 */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** 调用网页登记的处理器，网页的回应交给 callBack。 */
    public void callHandler(String handlerName, JSONObject data, CallBackFunction callBack) {
        // The library's callHandler takes its data as a String. This stub takes a JSONObject and
        // sends its JSON text as the message's data string.
        JSONObject message = new JSONObject();
        message.put("handlerName", handlerName);
        if (data != null) {
            message.put("data", data.toJSONString());
        }
        if (callBack != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callBack);
            message.put("callbackId", callbackId);
        }
        queueMessage(message);
    }

    /** 页面加载完、桥脚本已注入：发出排队的消息。 */
    void onBridgeReady() {
        List<JSONObject> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (JSONObject message : pending) {
                dispatchMessage(message);
            }
        }
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = message.toJSONString()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        final String js = String.format(JS_HANDLE_MESSAGE, json);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(js);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(js);
                }
            });
        }
    }

    /** 网页有新消息：让它交出消息队列。 */
    void flushMessageQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(JS_FETCH_QUEUE);
        }
    }

    /** 网页交出的消息队列：yy://return/_fetchQueue/[...]。 */
    void handlerReturnData(String url) {
        String rest = url.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        String function = slash >= 0 ? rest.substring(0, slash) : rest;
        String data = slash >= 0 ? rest.substring(slash + 1) : "";
        if (!FETCH_QUEUE.equals(function) || data.length() == 0) {
            return;
        }
        JSONArray messages;
        try {
            messages = JSON.parseArray(data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            handleMessageFromPage(messages.getJSONObject(i));
        }
    }

    private void handleMessageFromPage(JSONObject message) {
        String responseId = message.getString("responseId");
        if (responseId != null) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                Object responseData = message.get("responseData");
                function.onCallBack(responseData != null ? String.valueOf(responseData) : null);
            }
            return;
        }
        final String callbackId = message.getString("callbackId");
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                queueMessage(response);
            }
        };
        // A message with no handler name is looked up here under a null name and is dropped when
        // nothing is registered there. The library's BridgeWebView passes such messages to its
        // default handler, set by setDefaultHandler.
        BridgeHandler handler = messageHandlers.get(message.getString("handlerName"));
        if (handler != null) {
            handler.handler(toObject(message.get("data")), responseFunction);
        }
    }

    /** 网页传来的 data：对象原样，字符串按 JSON 解析，其它为 null。 */
    private static JSONObject toObject(Object data) {
        // The library gives a BridgeHandler the page's data as a String. This stub gives it a
        // JSONObject, so an array, a number or plain text from the page reaches the handler as
        // null.
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        }
        if (data instanceof String) {
            try {
                Object parsed = JSON.parse((String) data);
                return parsed instanceof JSONObject ? (JSONObject) parsed : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
