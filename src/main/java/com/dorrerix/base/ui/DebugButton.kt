/*
 * Builds a grey, padded button whose label names the host environment and whose visibility follows
 * AppConfig.isDebugMode(). A click opens a two-item choice through b, which passes di and which on
 * to onEnvironmentSelected.
 */
package com.dorrerix.base.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.AppConfig
import app.base.core.util.getDimen
import app.base.core.util.setVisible
import com.dorrerix.base.R
import e.b.a.b

class DebugButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    AppCompatButton(context, attrs, defStyleAttr) {
    init {
        // The label reads Debug—测试 when AppConfig.isHostDebug() is true, otherwise Debug—线上.
        this.text = "Debug—${if (AppConfig.isHostDebug()) "测试" else "线上"}"
        val paddingSize = getDimen(context, R.dimen.dp10).toInt()
        this.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
        this.setBackgroundColor(Color.LTGRAY)
        setVisible(this, AppConfig.isDebugMode())
        this.setOnClickListener {
            showDebugDialog(context, it)
        }
    }

    companion object {
        private fun showDebugDialog(context: Context, v: View) {
            b.a(context).f(arrayOf("测试测试", "线上环境")) { di, which ->
                this.onEnvironmentSelected(di, which)
            }.a().show()
        }

        private fun onEnvironmentSelected(di: DialogInterface, which: Int) {}
    }
}
