package app.pigeon.impl

import androidx.lifecycle.lifecycleScope
import app.common.network.CommonNetwork
import app.storage.FileTransferHelper
import app.ui.dialog.PrivacyDialog
import app.store.util.jumpToMarket
import app.store.util.launchAppOrMarket
import app.store.util.showRateDialog
import app.util.FileShare
import app.util.launchSafe
import com.dorrerix.security.SecurityUtil
import flutter.sdk.bridge.ErrorLists
import io.flutter.embedding.engine.plugins.FlutterPlugin
import app.flutter.handlers.AppPlugin
import plugin.base.Releasable

/**
 * The registered CommonApi: the older AppPlugin answers jumpToBrowser (the market page for a link
 * that names an app not installed). Each host method is called from Flutter over its Pigeon
 * channel. Members that read the activity or lifecycle owner get nothing back while no activity is
 * attached.
 */
class CommonPigeonImpl(private val binding: FlutterPlugin.FlutterPluginBinding) : AppPlugin(binding),
    ErrorLists.CommonApi {
    /**
     * True only once the privacy notice has been marked shown.
     */
    private fun privacyShown(): Boolean {
        return PrivacyDialog.isPrivacyShown()
    }

    override fun isPrivacyShown(): Boolean {
        return privacyShown()
    }

    /**
     * Marks the notice shown before releasing the application context, so a later showPrivacy call
     * returns true.
     */
    override fun agreePrivacy() {
        PrivacyDialog.markPrivacyShown()
        (binding.applicationContext as Releasable).release()
    }

    override fun showAlertNotification() {
        // The popup is skipped entirely when no lifecycle owner is attached.
        lifecycleOwner?.let {
            it.lifecycleScope.launchSafe {
                CommonNetwork.showPopupDialog(currentActivity!!)
            }
        }
    }

    override fun showGoodComment() {
        activity?.showRateDialog()
    }

    override fun jumpToMarket(packageName: String) {
        currentActivity?.jumpToMarket(packageName)
    }

    override fun jumpToApp(packageName: String) {
        currentActivity?.launchAppOrMarket(packageName)
    }

    override fun uploadBaseValueAndroid() {
        activity?.let { CommonNetwork.uploadBaseValue(it) }
    }

    override fun goAppStore(url: String) {
    }

    override fun uploadBaseValueIOS() {
    }

    /**
     * Replies once the share sheet is asked for, or at once while no activity is attached.
     */
    override fun openSystemFileSharing(path: String, reply: ErrorLists.SuccessCallback) {
        activity?.let { FileShare.shareFile(it, path) }
        reply.success()
    }

    /**
     * Flutter's reply completes only after the captcha callback fires and the closeAccount call
     * returns. The reply is posted on the UI thread.
     */
    override fun closeAccount(reply: ErrorLists.SuccessCallback?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            SecurityUtil.captcha(activity!!, "close_account") {
                // The captcha callback starts a new coroutine so that CommonNetwork.closeAccount
                // runs in the lifecycle scope.
                lifecycleOwner?.lifecycleScope?.launchSafe {
                    CommonNetwork.closeAccount(it)
                    // Do reply to flutter
                    activity?.runOnUiThread { reply?.success() }
                }
            }
        }
    }

    /** Opens this app's own page in the market, for a comment. */
    override fun jumpToMarketComment() {
        currentActivity?.let { it.jumpToMarket(binding.applicationContext.packageName) }
    }

    /**
     * Asks the user where to save a copy of the file; replies whether it was saved. Without an
     * activity there is no reply.
     */
    override fun saveFileToUser(path: String, reply: ErrorLists.ValueCallback) {
        val activity = activity ?: return
        lifecycleOwner?.lifecycleScope?.launchSafe {
            reply.onResult(FileTransferHelper.saveToDocument(activity, path))
        }
    }

    override fun checkAndOpeniOSBluetoothSetting() {
    }
}
