// Stand-in for JsBridge (com.github.lzyzsd:jsbridge:1.0.4), which no registry here serves: only the members this
// app calls.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a two-way message bridge to its page.
 *
 * <p>Page to Java: the page calls {@code WebViewJavascriptBridge.callHandler(name, data, callback)}; the message
 * reaches {@link #registerHandler registered} Java handlers on the main thread, and their answer goes to
 * {@code callback}. Java to page: {@link #callHandler} calls the handler the page registered with
 * {@code WebViewJavascriptBridge.registerHandler(name, function(data, responseCallback) {...})}; messages sent
 * before the page has loaded wait until it has.
 *
 * <p>Messages are JSON objects: {@code {handlerName, data, callbackId}} for a call and
 * {@code {responseId, responseData}} for an answer.
 */
public class BridgeWebView extends WebView {
    /** Name of the JavaScript interface object the injected script sends through. */
    static final String JS_INTERFACE = "_JsBridgeAndroid";

    /** The page side, injected by {@link BridgeWebViewClient#onPageFinished}. */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0,def=null;"
            + "function send(m){window." + JS_INTERFACE + ".send(JSON.stringify(m));}"
            + "var b=window.WebViewJavascriptBridge={"
            + "init:function(h){def=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){m.callbackId='js_cb_'+(++seq);callbacks[m.callbackId]=cb;}send(m);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var r=function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d});};"
            + "var h=handlers[m.handlerName]||def;if(h)h(m.data,r);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);e.bridge=b;"
            + "document.dispatchEvent(e);})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private List<JSONObject> pendingMessages = new ArrayList<>();
    private long nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Registers the Java handler the page reaches by {@code name}; it runs on the main thread. */
    public void registerHandler(String name, BridgeHandler handler) {
        if (name != null && handler != null) {
            handlers.put(name, handler);
        }
    }

    /** Calls the page's handler {@code name} with {@code data}; {@code callback} (may be null) gets its answer. */
    public void callHandler(String name, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "java_cb_" + (++nextCallbackId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sendToPage(message);
    }

    void onPageStarting() {
        if (pendingMessages == null) pendingMessages = new ArrayList<>();
    }

    /** Injects the page side, then delivers the messages that waited for the page. */
    void onPageLoaded() {
        evaluateJavascript(BRIDGE_JS, null);
        List<JSONObject> waiting = pendingMessages;
        pendingMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) dispatch(message);
        }
    }

    private void sendToPage(final JSONObject message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (pendingMessages != null) pendingMessages.add(message);
                else dispatch(message);
            }
        });
    }

    private void dispatch(JSONObject message) {
        // U+2028/U+2029 are valid in JSON strings but end a line in older JavaScript.
        String json = message.toString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + json + ");", null);
    }

    /** Handles a message from the page, on the main thread. */
    private void receive(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = optString(message, "responseId");
        if (responseId != null) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) callback.onCallBack(optString(message, "responseData"));
            return;
        }
        final String callbackId = optString(message, "callbackId");
        CallBackFunction respond = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) return;
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                sendToPage(response);
            }
        };
        String name = optString(message, "handlerName");
        BridgeHandler handler = name == null ? null : handlers.get(name);
        if (handler != null) handler.handler(optString(message, "data"), respond);
    }

    /** The value as a string (objects as their JSON text), or null when missing or null. */
    private static String optString(JSONObject object, String key) {
        Object value = object.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run();
        else mainHandler.post(action);
    }

    /** Called by the injected script on the WebView's JavaScript thread (public: the WebView calls it by reflection). */
    public final class JsInterface {
        JsInterface() {
        }


        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receive(json);
                }
            });
        }
    }
}
