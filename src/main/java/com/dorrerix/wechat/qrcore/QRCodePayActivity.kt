package com.dorrerix.wechat.qrcore

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.payment.PayEvent
import app.share.constants.QrPayClosedEvent
import app.share.qrcode.QrCodeGenerator
import com.dorrerix.wechat.R
import com.dorrerix.wechat.databinding.ActivityQrcodePayBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 二维码支付页: the price and the QR code of the order's code URL, to be scanned with WeChat.
 * WXPay polls the order meanwhile; a paid order closes the page, and closing it stops the polling
 * (QrPayClosedEvent).
 */
class QRCodePayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra(KEY_LANDSCAPE, false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        val binding = ActivityQrcodePayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvPrice.text = getString(R.string.qrcode_pay_price, intent.getDoubleExtra(KEY_AMOUNT, 0.0))
        binding.ivQRCode.setImageBitmap(
            QrCodeGenerator.createQrCode(intent.getStringExtra(KEY_CODE_URL).orEmpty(), QR_SIZE, QR_SIZE, null, null)
        )
        binding.ivBack.setOnClickListener { finish() }
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        if (event.isSuccess) {
            finish()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(QrPayClosedEvent())
        super.onDestroy()
    }

    companion object {
        private const val KEY_AMOUNT = "amount"
        private const val KEY_CODE_URL = "codeUrl"
        private const val KEY_LANDSCAPE = "isLandScape"
        private const val QR_SIZE = 480

        fun start(context: Context, amount: Double, codeUrl: String, isLandScape: Boolean) {
            context.startActivity(
                Intent(context, QRCodePayActivity::class.java)
                    .putExtra(KEY_AMOUNT, amount)
                    .putExtra(KEY_CODE_URL, codeUrl)
                    .putExtra(KEY_LANDSCAPE, isLandScape)
            )
        }
    }
}
