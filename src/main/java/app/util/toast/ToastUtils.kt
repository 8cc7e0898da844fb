/*
 * Creates toasts whose view is the inflated layout_toast with the message text set. ToastCompat is
 * used only on Android 7.1 and the platform Toast everywhere else. The showToast overloads build a
 * toast and show it, with the short one defaulting to LENGTH_SHORT.
 */
package app.util.toast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.dorrerix.base.R
import me.drakeet.support.toast.ToastCompat

object ToastUtils {

    @SuppressLint("ShowToast")
    @JvmStatic
    fun makeToast(context: Context, message: String, duration: Int): Toast {
        // Only API level 25 (N_MR1) takes the ToastCompat path.
        val toast: Toast = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastCompat.makeText(context, message, duration)
        } else {
            Toast.makeText(context, message, duration)
        }
        // 加载 Toast 自定义布局
        val toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast, null)
        val messageText: TextView? = toastView.findViewById(R.id.message)
        // If the layout has no view with the message id, the toast still shows the layout, just
        // without the text.
        messageText?.text = message
        // 设置自定义布局
        toast.view = toastView
        return toast
    }

    // 显示自定义样式的 Toast
    @JvmStatic
    fun showToast(context: Context, message: String, duration: Int) {
        makeToast(context, message, duration).show()
    }

    @JvmStatic
    fun showToast(context: Context, message: String) = showToast(context, message, Toast.LENGTH_SHORT)
}
