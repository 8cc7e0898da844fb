/*
 * Serves the photo picker host API called from Dart. Each call launches a coroutine in the Flutter
 * activity's lifecycle scope, awaits PhotoPicker, which asks for permission first, and replies
 * through the Pigeon callback.
 */
package app.picker.plugin

import androidx.lifecycle.lifecycleScope
import app.image.PhotoPicker
import app.picker.pigeon.PhotoPickerMessages.Callback
import app.picker.pigeon.PhotoPickerMessages.PhotoPickerHostApi
import java.io.File
import kotlinx.coroutines.launch
import plugin.base.ActivityAwarePlugin

class PhotoPickerPigeonImpl : ActivityAwarePlugin(), PhotoPickerHostApi {
    override fun pickGalleryAndroid(
        reason: String,
        callback: Callback<String?>?,
    ) {
        // With no Flutter activity no coroutine starts and the callback is never answered; the
        // scope also cancels the work when that activity is destroyed.
        getFlutterActivity()?.lifecycleScope?.launch {
            val result = PhotoPicker.pickFromGalleryWithPermission(reason, activity!!)
            // Only the first picked path is returned; an empty result replies null.
            callback?.reply(result.firstOrNull())
        }
    }

    override fun pickCameraAndroid(
        reason: String,
        callback: Callback<String?>?,
    ) {
        getFlutterActivity()?.lifecycleScope?.launch {
            val result = PhotoPicker.pickFromCameraWithPermission(reason, activity!!)
            // The camera result goes back unchanged.
            callback?.reply(result)
        }
    }

    override fun pickImageBytes(callback: Callback<ByteArray>?) {
        getFlutterActivity()?.lifecycleScope?.launch {
            // No reason is passed, so PhotoPicker's default applies.
            val result = PhotoPicker.pickFromGalleryWithPermission(activity = activity!!)
            // The bytes of the first picked image, or none when nothing was picked.
            callback?.reply(result.firstOrNull()?.let { File(it).readBytes() } ?: ByteArray(0))
        }
    }
}
