/*
 * Hosts a captcha page in a WebView, and only loads the URL from the starting intent when its host
 * matches one of two allowed domains. Before loading, it writes session cookies for that URL.
 * onCreate sets up the WebView and installs a client that passes bridge-scheme navigations from
 * trusted pages to the bridge view. It also registers a "verifyCaptcha" handler. When the page
 * calls that handler, any ticket in its JSON payload goes to the shared ticket listener and the
 * activity closes.
 */
package com.dorrerix.sdk.common.captha.web

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL
import app.AppConfig
import com.dorrerix.security.SecurityUtil
import databinding.ActivitySecurityWebViewBinding

class SecurityWebViewActivity : Activity() {
    /**
     * Read once on first access; a missing extra becomes an empty string, which onCreate treats as
     * a reason to finish.
     */
    private val mUrl: String by lazy {
        intent.getStringExtra("extra_web_view_url") ?: ""
    }

    private lateinit var binding: ActivitySecurityWebViewBinding

    // 按域名后缀进行域名的检查
    fun isSameDomain(host: String, myHost: String): Boolean {
        // 如果 host 是 my_host 的子域名（例如 www.example.com 是 example.com 的子域名）
        return host.endsWith(".$myHost") || host == myHost
    }

    /**
     * Returns a leading-dot domain so the cookies cover every subdomain, but only when the host
     * contains the fixed substring; any other host, or a URL that fails to parse, yields an empty
     * string, and syncCookies then writes nothing.
     */
    fun getCookieDomain(urlString: String): String {
        return try {
            val url = URL(urlString)
            val host = url.host

            if (host.contains("xixitime.com")) {
                ".xixitime.com"
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun getUrl(): String {
        return mUrl
    }

    /**
     * Accepts a host equal to, or a dot-separated subdomain of, either allowed domain, so
     * "a.b.com" matches "b.com" but "ab.com" does not; a malformed URL gives false.
     */
    fun isTrustedUrl(urlString: String): Boolean {
        return try {
            val url = URL(urlString)
            val host = url.host

            isSameDomain(
                host,
                "xixitime.com",
            )
                    || isSameDomain(
                host,
                "quthing.com",
            )
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Builds three cookies from app config. For example, appName "a", versionCode 12 and
     * versionName "1.2" give "qz-package=a_android:12:1.2", and channel "c" gives
     * "qz-client=c_a_android". Only the token cookie carries a domain attribute.
     */
    fun syncCookies(url: String) {
        val qzToken = AppConfig.token
        val qzVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        val qzVersionName = AppConfig.version
        val qzChannelCode = AppConfig.channel
        val qzAppId = AppConfig.appName
        val cookieDomain = getCookieDomain(url)

        val cookieUserToken = "qz-token=$qzToken;path=/;domain=$cookieDomain"
        val cookiePackageInfo =
            "qz-package=$qzAppId" + "_android:" + qzVersionCode + ":" + qzVersionName + ";path=/"
        val cookieOS = "qz-client=" + qzChannelCode + "_" + qzAppId + "_android;path=/"

        // An empty domain means the URL is outside the cookie domain, so no cookie is written at
        // all.
        if (cookieDomain.isNotEmpty()) {
            with(CookieManager.getInstance()) {
                setAcceptCookie(true)
                setCookie(cookieDomain, cookieUserToken)
                setCookie(cookieDomain, cookiePackageInfo)
                setCookie(cookieDomain, cookieOS)
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Treats the payload as a JSONObject; when "ticket" is absent or null the listener is skipped,
     * but the activity still finishes.
     */
    private fun onCaptchaVerified(data: Any?, responseCallback: SecurityWVJBWebView.ResponseCallback?) {
        Log.d("verifyCaptcha", "data :$data")
        val message = data as JSONObject
        if (!message.isNull("ticket")) {
            SecurityUtil.ticketListener.invoke(message.getString("ticket"))
        }
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecurityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Switches the status bar to dark icons for a light background.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR


        with(binding.webView.settings) {
            setTextZoom(100)
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            // 显示缩放按钮
            builtInZoomControls = true
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                var isOverride = false
                // Only bridge-scheme URLs are intercepted and never loaded; for any other URL the
                // method returns false and the WebView loads it normally. When the current page is
                // not trusted, the bridge message is dropped without reaching the bridge.
                if (url.startsWith("wvjbscheme")) {
                    if (!isTrustedUrl(view.url ?: "")) {
                        isOverride = true
                    } else if (url.indexOf("__BRIDGE_LOADED__") > 0) {
                        binding.webView.onBridgeLoaded()
                    } else if (url.indexOf("__WVJB_QUEUE_MESSAGE__") > 0) {
                        binding.webView.handleQueueMessage()
                    }
                    isOverride = true
                }
                return isOverride
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Titles beginning with "http" are ignored, so a URL-like title never replaces the
                // header text.
                if (!title.startsWith("http")) {
                    binding.titleView.text = title
                }

            }
        }

        // Checked after the clients are attached but before any load; an absent or untrusted URL
        // closes the activity with nothing loaded.
        if (getUrl().isEmpty() || !isTrustedUrl(getUrl())) {
            finish()
            return
        }

        // Cookies are written before loadUrl so the first request already carries them.
        syncCookies(getUrl())
        binding.webView.loadUrl(getUrl())
        binding.backButton.setOnClickListener(::onBackClick)
        binding.webView.registerHandler("verifyCaptcha", ::onCaptchaVerified)

    }
}
