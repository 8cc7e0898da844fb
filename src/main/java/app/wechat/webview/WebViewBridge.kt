/*
 * Serves the WebView channel: it stores cookies in the WebView cookie store and decides which URLs
 * the WebView should hand to another app. Web URLs stay in the WebView; any other URL is parsed as
 * an intent and launched from the current activity.
 */
package app.wechat.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.CookieManager
import plugin.base.ActivityAwarePlugin
import webview.channel.WebViewChannelUtils
import java.net.URISyntaxException

class WebViewBridge : ActivityAwarePlugin(), WebViewChannelUtils.WebViewApi {

    override fun setCookies(domain: String, cookies: MutableList<String>) {

        val cookieManager = CookieManager.getInstance()
        // Cookies are turned on before setting, so the values are kept.
        cookieManager.setAcceptCookie(true)
        for (cookie in cookies) {
            cookieManager.setCookie(domain, cookie)
        }
    }

    override fun shouldOverrideUrlLoadingByApp(url: String): Boolean? {
        return openExternalApp(url)
    }

    // Hands non-web URLs to another app; returns true when the URL was taken over here.
    fun openExternalApp(url: String): Boolean {
        val startWithScheme = url.startsWith("http") || url.startsWith("https")
                || url.startsWith("ftp")
        if (startWithScheme) return false

        var intent: Intent? = null
        try {
            intent = Intent.parseUri(url,  Intent.URI_INTENT_SCHEME)
        } catch (e : URISyntaxException) {
            // A URL that cannot be parsed is left to the WebView to load.
            return false
        }

        // The browsable category and the cleared component and selector limit the intent to
        // activities that accept browsable links, rather than a component named inside the URL.
        intent?.addCategory(Intent.CATEGORY_BROWSABLE)
        intent?.setComponent(null)
        intent?.setSelector(null)
        intent?.let {
            // URI grant flags are cleared, so the launched app gets no access to this app's
            // content URIs.
            it.flags = it.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        }
        try {
            currentActivity?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }

        // True is returned even when no activity is attached or no app handles the intent, so the
        // WebView never loads such a URL.
        return true
    }
}
