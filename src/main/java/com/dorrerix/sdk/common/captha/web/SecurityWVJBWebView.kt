package com.dorrerix.sdk.common.captha.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * A WebView with a JavaScript bridge: the page queues messages for named native handlers and
 * pings "wvjbscheme://__WVJB_QUEUE_MESSAGE__"; the activity then calls handleQueueMessage, which
 * fetches the queue and hands each message to its handler; a handler's response goes back to the
 * page's callback.
 */
class SecurityWVJBWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    /** Sends a handler's answer back to the page. */
    fun interface ResponseCallback {
        fun callback(data: Any?)
    }

    private val handlers = mutableMapOf<String, (Any?, ResponseCallback?) -> Unit>()

    fun registerHandler(name: String, handler: (Any?, ResponseCallback?) -> Unit) {
        handlers[name] = handler
    }

    /** The page asks for the bridge ("wvjbscheme://__BRIDGE_LOADED__"): install it. */
    fun onBridgeLoaded() {
        evaluateJavascript(BRIDGE_SCRIPT, null)
    }

    fun handleQueueMessage() {
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();") { queue ->
            // The script's result comes JSON-encoded: a JSON string holding the queue's JSON.
            (JSONTokener(queue ?: "null").nextValue() as? String)?.let { handleMessages(it) }
        }
    }

    /** The queued messages, a JSON array of {handlerName, data, callbackId}. */
    fun handleMessages(queue: String) {
        val messages = JSONArray(queue)
        for (i in 0 until messages.length()) {
            val message = messages.getJSONObject(i)
            val handler = handlers[message.optString("handlerName")] ?: continue
            val callbackId = message.optString("callbackId")
            val data = message.opt("data")?.takeIf { it != JSONObject.NULL }
            handler(data, if (callbackId.isEmpty()) null else ResponseCallback { response ->
                val reply = JSONObject().put("responseId", callbackId).put("responseData", response)
                evaluateJavascript(
                    "WebViewJavascriptBridge._handleMessageFromNative(${JSONObject.quote(reply.toString())});",
                    null
                )
            })
        }
    }

    private companion object {
        const val BRIDGE_SCRIPT = """
(function () {
  if (window.WebViewJavascriptBridge) { return; }
  var queue = [], callbacks = {}, nextId = 1;
  function ping() {
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    frame.src = 'wvjbscheme://__WVJB_QUEUE_MESSAGE__';
    document.documentElement.appendChild(frame);
    setTimeout(function () { document.documentElement.removeChild(frame); }, 0);
  }
  window.WebViewJavascriptBridge = {
    callHandler: function (handlerName, data, callback) {
      var message = { handlerName: handlerName, data: data };
      if (callback) { message.callbackId = 'cb_' + (nextId++); callbacks[message.callbackId] = callback; }
      queue.push(message);
      ping();
    },
    _fetchQueue: function () { var json = JSON.stringify(queue); queue = []; return json; },
    _handleMessageFromNative: function (json) {
      var message = JSON.parse(json), callback = callbacks[message.responseId];
      if (callback) { delete callbacks[message.responseId]; callback(message.responseData); }
    }
  };
  (window.WVJBCallbacks || []).forEach(function (callback) { callback(window.WebViewJavascriptBridge); });
  delete window.WVJBCallbacks;
})();"""
    }
}
