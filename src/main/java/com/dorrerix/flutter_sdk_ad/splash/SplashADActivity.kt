/*
 * Shows a full-screen splash ad. onCreate picks a layout, hands its ad container to a lazily built
 * SplashManager subclass and loads the ad. A successful load hides the bottom view, while clicks
 * or opened links dispatch the URL and close the activity. finish drops the exit animation and
 * releases AdController.
 */
package com.dorrerix.flutter_sdk_ad.splash

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import com.dorrerix.ad.splash.SplashManager
import com.dorrerix.flutter_sdk_ad.R

import statusbar.StatusBarUtils

import databinding.SplashAdBinding

import assets.image.PendingUriDispatcher

import ads.AdController

import adtype.AdPlatform

import app.util.hide

/** 广告开屏图 */
class SplashADActivity : AppCompatActivity() {
    private lateinit var binding: SplashAdBinding

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
        AdController.instance.release()
    }

    companion object {
        /**
         * When set before launch, this layout replaces SplashAdBinding and must contain
         * R.id.adLayout, or the !! lookup throws; R.id.bottom is optional.
         */
        @LayoutRes
        var layoutResId: Int? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layoutResId?.run {
            setContentView(this)
            splashManager.attachTo(findViewById<ViewGroup>(R.id.adLayout)!!)
            bottomView = findViewById(R.id.bottom)
        } ?: run {
            binding = SplashAdBinding.inflate(layoutInflater)
            setContentView(binding.root)
            splashManager.attachTo(binding.adLayout)
        }
        StatusBarUtils.adjust(this)
        splashManager.loadAd()

    }

    var bottomView: View? = null
    /**
     * Being lazy, the manager and the status bar height are first read in onCreate, after
     * setContentView has run.
     */
    private val splashManager by lazy { MySplashManager(this, true, StatusBarUtils.statusBarHeight(this)) }

    /**
     * The empty body without a super call keeps the back key from leaving the splash.
     */
    override fun onBackPressed() {
    }

    private inner class MySplashManager(activity: AppCompatActivity, private val hasPremium: Boolean, private val statusBarHeight: Int) :
        SplashManager(activity, true) {

        override fun testPlatformOrNull(): AdPlatform? = null

        override fun isOnlyPlatformAd(): Boolean = false

        /**
         * hasPremium is passed as true for the only instance, so info is always shown.
         */
        override fun shouldShowInfo(): Boolean = hasPremium

        override fun getMarginOffset(): Int = statusBarHeight

        override fun openAdUrl(url: String) {
            PendingUriDispatcher.dispatchUri(url)
            this@SplashADActivity.finish()
        }

        override fun onAdFinished() {

        }

        override fun onAdClicked(url: String) {

            PendingUriDispatcher.dispatchUri(url)

            this@SplashADActivity.finish()
        }

        override fun success() {
            super.success()
            // With the default layout, bottomView stays null, so only a custom layout's bottom
            // view is hidden.
            bottomView?.hide()
            AdController.instance.release()
        }

    }
}
