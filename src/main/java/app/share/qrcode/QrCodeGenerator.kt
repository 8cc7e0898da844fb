/*
 * Renders text as a QR code bitmap, can stamp a logo in its centre, and can save the result to a
 * file. createQrCode encodes with ZXing at error correction level H and UTF-8, and maps each
 * matrix cell to a black or white pixel row by row. When a logo is given, it then hands the bitmap
 * to overlayLogo. Any exception during generation or saving ends in a null result.
 */
package app.share.qrcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.FileOutputStream
import java.util.Hashtable

object QrCodeGenerator {


    /**
     * Returns null for a missing or zero-sized QR bitmap, and the input unchanged for a missing or
     * zero-sized logo; otherwise it draws both onto a new ARGB copy.
     */
    fun overlayLogo(qrBitmap: Bitmap?, logo: Bitmap?): Bitmap? {
        if (qrBitmap == null) {
            return null
        }
        if (logo == null) {
            return qrBitmap
        }
        var result: Bitmap? = null
        val qrBitmapWidth = qrBitmap.width
        val qrBitmapHeight = qrBitmap.height
        val logoWidth = logo.width
        val logoHeight = logo.height
        // Scales the logo to a fifth of the QR width and keeps its aspect ratio. A 500 px code
        // with a 200 px logo gives 0.5, so the logo drawn at x=150 and scaled about the centre 250
        // ends up spanning 200 to 300.
        val factor = qrBitmapWidth.toFloat() * 1f / 5 / logoWidth
        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap
        }
        result = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(result)
            canvas.drawBitmap(qrBitmap, 0f, 0f, null)
            canvas.scale(factor, factor,
                qrBitmapWidth.toFloat() / 2,
                qrBitmapHeight.toFloat() / 2)
            canvas.drawBitmap(logo,
                (qrBitmapWidth - logoWidth).toFloat() / 2,
                (qrBitmapHeight - logoHeight).toFloat() / 2, null)
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            result = null
            e.stackTrace
        }
        return result
    }

    /**
     *
     * 生成二维码
     *
     * @param content qr的内容
     * *
     * @param width 图片宽
     * *
     * @param height 图片高
     * *
     * @param logo 图片logo
     * *
     * @param filePath 保存路径
     * *
     * @return 二维码图片
     */
    fun createQrCode(content: String, width: Int, height: Int, logo: Bitmap?, filePath: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val hints = Hashtable<EncodeHintType, Any>()
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8")
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                width, height, hints)
            // The pixels are stored row by row, with a row stride of width.
            val pixels = IntArray(width * height)
            for (y in 0..height - 1) {
                for (x in 0..width - 1) {
                    pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap!!.setPixels(pixels, 0, width, 0, 0, width, height)
            if (logo != null) {
                bitmap = overlayLogo(bitmap, logo)
            }
            if (filePath == null) {
                return bitmap
            } else {
                // The bitmap is written as JPEG at full quality; the stream is closed once written.
                if (bitmap != null && FileOutputStream(filePath).use { bitmap.compress(Bitmap.CompressFormat.JPEG,
                        100, it) }) {
                    return BitmapFactory.decodeFile(filePath)
                }
                return null
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
