package com.dorrerix.aliauth

import android.app.Activity
import android.util.Base64
import android.view.View
import app.AppConfig
import app.network.request.GetRequest
import app.network.request.RequestParams
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import logging.ErrorLogger

/**
 * 一键登录: the carrier's one-key login over its SDK. start() fetches the SDK's key from the
 * app's server and opens the SDK's login page (the subclass's UI config, its layout over the
 * page). The SDK's answers go to the subclass as the SDK gives them, its JSON in Base64: a token
 * (then the page finishes), a failure, or the user's back.
 */
abstract class OneKeyLogin(private val activity: Activity) {
    private var helper: PhoneNumberAuthHelper? = null

    private val listener = object : TokenResultListener {
        override fun onTokenSuccess(ret: String) {
            // The page opening is told this way too; only a token ends the login.
            if (TokenRet.fromJson(ret).code == ResultCode.CODE_SUCCESS) {
                this@OneKeyLogin.onTokenSuccess(encode(ret))
                onPageFinish()
            }
        }

        override fun onTokenFailed(ret: String) {
            if (TokenRet.fromJson(ret).code == ResultCode.CODE_USER_BACK) {
                onPageBack()
            } else {
                this@OneKeyLogin.onTokenFailed(encode(ret))
            }
        }
    }

    /** The layout shown over the SDK's page. */
    abstract fun getLayoutId(): Int

    abstract fun onTokenSuccess(token: String)

    abstract fun onTokenFailed(message: String)

    /** The layout's view, once the page has made it. */
    abstract fun onCustomViewCreated(view: View)

    /** The user left the page with the back key (the SDK has closed it). */
    abstract fun onPageBack()

    abstract fun AuthUIConfig.Builder.buildUiConfig(): AuthUIConfig.Builder

    /** The login is over: the page closes. */
    open fun onPageFinish() {
        quitLoginPage()
    }

    suspend fun start() {
        // Without the key the SDK refuses, and says so through the listener.
        val key = try {
            GetRequest(RequestParams(url = AppConfig.baseUrl + "/login/onekey/key", cacheable = false))
                .getData<AuthEntity>().key
        } catch (e: Exception) {
            ErrorLogger.error("OneKeyLogin key: $e")
            ""
        }
        val helper = PhoneNumberAuthHelper.getInstance(activity, listener)
        this.helper = helper
        helper.setAuthSDKInfo(key)
        helper.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(getLayoutId(), object : AbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View) {
                        onCustomViewCreated(view)
                    }
                })
                .build()
        )
        helper.setAuthUIConfig(AuthUIConfig.Builder().buildUiConfig().create())
        helper.getLoginToken(activity, TIMEOUT_MS)
    }

    fun quitLoginPage() {
        helper?.quitLoginPage()
    }

    /** Ends this login: the page closes and the SDK's later answers no longer come here. */
    fun close() {
        helper?.quitLoginPage()
        helper?.setAuthListener(null)
        helper = null
    }

    private fun encode(ret: String): String =
        Base64.encodeToString(ret.toByteArray(), Base64.NO_WRAP)

    companion object {
        private const val TIMEOUT_MS = 5000
    }
}
