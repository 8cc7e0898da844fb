/*
 * Shows the image file named by the "extra_path" extra in a crop layout that is given the
 * "extra_scale" value, which is 1 when the extra is absent. Confirming crops the view, overwrites
 * that same file with the result and returns RESULT_OK. The back button finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.quadevio.couple.photo.clipImage

import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import com.dorrerix.photopicker.databinding.ActivityClipImageBinding
import id.zelory.compressor.saveBitmap
import logging.ErrorLogger

class ClipImageActivity : AppCompatActivity() {
    private val path by lazy { intent.getStringExtra("extra_path") }
    private val scale by lazy { intent.getFloatExtra("extra_scale", 1f) }
    private lateinit var binding: ActivityClipImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClipImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ErrorLogger.i("ClipImageActivityLog scale$scale")
        binding.clipImageLayout.apply {
            setHeightWidthScale(scale)
            setImageBitmap(BitmapFactory.decodeFile(path))
        }
        binding.backButton.setOnClickListener {
            finish()
        }
        binding.scaleButton.setOnClickListener {
            binding.clipImageLayout.applyScale(scale)
        }
        binding.confirmButton.setOnClickListener {
            val bitmap = binding.clipImageLayout.clip()
            // The crop replaces the source file in place, so the caller finds it under the path it
            // sent.
            saveBitmap(bitmap, File(path))
            setResult(RESULT_OK)
            finish()
        }
    }
}
