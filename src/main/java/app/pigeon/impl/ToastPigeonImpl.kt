package app.pigeon.impl

import android.util.Log
import app.messages.ToastMessages
import app.ui.dialog.LoadingDialog
import app.util.showToast
import plugin.base.ActivityAwarePlugin

class ToastPigeonImpl : ActivityAwarePlugin(), ToastMessages.ToastHostApi {

    private var dialogShown = false

    private var loadingDialog: LoadingDialog? = null

    /**
     * Built on first access, so it needs an attached activity at that moment; later calls reuse
     * the same dialog until another activity is attached (e.g. one recreated on rotation), which
     * gets a dialog of its own, not yet shown. While no activity is attached the last one is kept.
     */
    val dialog: LoadingDialog
        get() {
            val built = loadingDialog
            val owner = activity
            if (built != null && (owner == null || built.ownerActivity == owner)) return built
            dialogShown = false
            return LoadingDialog(owner!!).also { it.setOwnerActivity(owner); loadingDialog = it }
        }

    override fun showNativeMessage(message: String) {
        Log.d("ToastPigeonImpl", " message: $message $activity")
        activity?.let { it.showToast(message) }
    }

    override fun displayMessage(
        message: String,
        durationInSeconds: Double?,
    ) {
        showMessage(message, durationInSeconds ?: 0.0)
    }

    fun showMessage(message: String, durationInSeconds: Double) {
        // Two seconds or more selects the long toast; the flag passed below is true for short,
        // e.g. 1.5 gives short, 2.0 gives long.
        val long = durationInSeconds >= 2
        if (long) activity?.let { it.showToast(message, false) }
        else activity?.let { it.showToast(message, true) }
    }

    override fun showLoading() {
        // Both the local flag and isShowing must agree, so repeated show calls never stack a
        // second show. The dialog is read first: one built for a newly attached activity resets
        // the flag.
        if (!dialog.isShowing && !dialogShown) {
            dialogShown = true
            dialog.show()
        }
    }

    override fun hideLoading() {
        if (dialogShown && dialog.isShowing) {
            dialogShown = false
            dialog.dismiss()
        }
    }
}
