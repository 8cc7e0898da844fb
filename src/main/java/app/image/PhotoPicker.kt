/*
 * Picks images with the camera, the system picker or a multi-select gallery and returns local file
 * paths to a suspended caller. Each suspend entry point stores its options and a one-shot callback
 * on this shared object, then opens a screen. The hosting activity must pass its results to
 * onActivityResult, which routes by request code: 1 for gallery, 2 for crop and 3 for camera.
 * Chosen images are compressed, or copied into the cache photo folder, and may go through a crop
 * screen before the callback answers. Starting a second pick before the first answers replaces the
 * first's callback and options.
 */
package app.image

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.core.permission.PermissionManager
import app.util.launchSafe
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.quadevio.couple.photo.clipImage.ClipImageActivity
import com.dorrerix.photopicker.R
import app.provider.UriHelper
import id.zelory.compressor.Compressor
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

object PhotoPicker {
    private val separator = File.separator

    /**
     * 返回缓存路径
     */
    private fun photoCacheDir(context: Context): String =
        context.cacheDir.path + separator + "photo" + separator

    /**
     * Set by startCamera and startGallery so that invoking it resumes the waiting coroutine;
     * onActivityResult and dealWithSinglePhoto call it with the final paths or an empty list.
     */
    private var callback: ((List<String>) -> Unit)? = null

    /**
     * Filled in by startCamera before the capture screen opens and read back when result code 3
     * arrives, since the camera returns no path of its own.
     */
    private var cameraImagePath = ""

    /**
     * Replaced on every start call; compressAndRotate and dealWithSinglePhoto read it later, when
     * the screen's result comes back.
     */
    private var config = PhotoPickerArg()
    /**
     * Holds the processed single image between dealWithSinglePhoto and the crop result. Code 2
     * answers with this same path, not with anything from the crop screen's intent.
     */
    private var selectedPath = ""


    /**
     * Overwrites any cached file with the same name, so two sources that share a file name keep
     * only the latest copy.
     */
    private fun copyToCache(context: Context, imageFile: File): File {
        return imageFile.copyTo(File(photoCacheDir(context) + imageFile.name), true)
    }

    /**
     * With compression on, the compressor's output path is returned as is. Otherwise the source is
     * copied into the cache and the copy goes to RotateImageUtil, so the picked file itself is
     * left unchanged.
     */
    private suspend fun compressAndRotate(context: Context, path: String): String {
        return if (config.compress) {
            Compressor.compress(context, File(path)).absolutePath
        } else {
            val cacheImg = copyToCache(context, File(path))
            RotateImageUtil.rotateImage(cacheImg.absolutePath)
            cacheImg.absolutePath
        }
    }

    /**
     * Runs in the activity's lifecycle scope, so the activity must be a LifecycleOwner. With
     * cropping on, the answer arrives later through request code 2.
     */
    private fun dealWithSinglePhoto(activity: Activity, imgPath: String) {
        (activity as LifecycleOwner).lifecycleScope.launchSafe {
            selectedPath = compressAndRotate(activity, imgPath)
            if (config.isCrop) {
                val intent = Intent(activity, ClipImageActivity::class.java)
                intent.putExtra("extra_path", selectedPath)
                intent.putExtra("extra_scale", config.scale)
                activity.startActivityForResult(intent, 2)
            } else {
                callback?.invoke(listOf(selectedPath))
            }
        }
    }

    /**
     * @param requestCode 1 gallery
     *                    2 crop
     *                    3 camera
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {

        // Logs every result before filtering, including cancelled ones.
        Timber.d("PhotoPickerNew onActivityResult $requestCode, $resultCode, $data")
        // A cancelled or failed gallery, crop or camera screen answers the pick with nothing; the
        // results of other screens are not the picker's.
        if (resultCode != Activity.RESULT_OK) {
            // For example, a cancelled code 5 returns without touching the callback.
            if (requestCode in 1..3) callback?.invoke(emptyList())
            return
        }

        when (requestCode) {
            1 -> {//gallery select
                if (config.multiple) {
                    // Matisse hands back the chosen content URIs in selection order.
                    var result = Matisse.obtainResult(data)
                    var resultMultiple = mutableListOf<String>()
                    (activity as LifecycleOwner).lifecycleScope.launchSafe {
                        for (item in result) {
                            // URIs with no resolvable path are skipped, so three picks with one
                            // unresolved give a two-item list.
                            val path = UriPathResolver.instance.getPathFromUri(activity, item)
                                    ?: continue
                            resultMultiple.add(compressAndRotate(activity, path))
                        }
                        // Called once, after every item has been processed one after another.
                        callback?.invoke(resultMultiple)
                    }
                } else {
                    if (null == data) return
                    val uri = data.data ?: return
                    val imgPath = UriPathResolver.instance.getPathFromUri(activity, uri)
                    // A path the resolver cannot find answers with nothing, as a cancelled pick does.
                    if (imgPath == null) {
                        callback?.invoke(emptyList())
                        return
                    }
                    dealWithSinglePhoto(activity, imgPath)
                }
            }

            2 -> {//crop
                // Answers with the path stored before the crop screen opened.
                callback?.invoke(listOf(selectedPath))
            }

            3 -> {//camera
                // The camera wrote its photo to the file named when the capture started.
                dealWithSinglePhoto(activity, cameraImagePath)
            }
        }
    }

    suspend fun pickFromCameraWithPermission(
        permissionReason: String,
        activity: Activity,
        config: PhotoPickerArg = PhotoPickerArg()
    ): String? {
        // A denied permission resumes with null; a granted one waits for the capture and resumes
        // with its path.
        return suspendCoroutine { con ->
            PermissionManager.request(
                activity,
                permissionReason,
                listOf(Manifest.permission.CAMERA),
                failed = { con.resume(null) },
            ) {
                (activity as LifecycleOwner).lifecycleScope.launchSafe {
                    val one = startCamera(activity, config)
                    con.resume(one)
                }
            }
        }
    }


    suspend fun startCamera(
        activity: Activity,
        config: PhotoPickerArg
    ): String? = suspendCoroutine { con ->
        PhotoPicker.config = config
        // Every completion path reaches the callback, so the suspended caller resumes once per
        // invocation, with null when nothing was taken; a second callback on the same
        // continuation would throw.
        callback = { con.resume(it.firstOrNull()) }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Names are precise only to the second, so two captures within the same second share a
        // file name.
        val format = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA)
        val imageFile = File(
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            format.format(Date()) + ".png"
        )
        cameraImagePath = imageFile.absolutePath
        // The capture app writes straight into imageFile through this URI rather than returning
        // image data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriHelper.getFileUri(activity, imageFile))
        activity.startActivityForResult(intent, 3)
    }

    suspend fun pickFromGalleryWithPermission(
        permissionReason: String = "选择相册图片",
        activity: Activity,
        config: PhotoPickerArg = PhotoPickerArg()
    ): List<String> {
        return suspendCoroutine { con ->
            val permissions = if (Build.VERSION.SDK_INT >= 33) {
                listOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                )
            } else {
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
            }
            PermissionManager.request(
                activity,
                permissionReason,
                permissions,
                failed = { con.resume(emptyList()) },
            ) {
                (activity as LifecycleOwner).lifecycleScope.launchSafe {
                    val one = startGallery(activity, config)
                    con.resume(one)
                }
            }
        }
    }

    suspend fun startGallery(
        activity: Activity,
        config: PhotoPickerArg
    ): List<String> =
        suspendCoroutine { con ->
            PhotoPicker.config = config
            // Resumes with the whole list; in single mode this is at most one path.
            callback = { con.resume(it) }
            if (!config.multiple) {
                // Single selection uses the system picker, and its result is read from data.data
                // under request code 1.
                val intent = Intent(
                    if (Build.VERSION.SDK_INT >= 33) MediaStore.ACTION_PICK_IMAGES else Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*"
                )
                activity.startActivityForResult(
                    intent,
                    1
                )


            } else {
                // Multiple selection allows up to nine images, hides video and preview, and
                // reports through request code 1, which is read with Matisse.obtainResult.
                Matisse.from(activity).choose(
                    MimeType.ofImage()
                ).countable(true).maxSelectable(9).gridExpectedSize(
                    activity.resources.getDimensionPixelSize(R.dimen.dp200)
                ).restrictOrientation(-1).thumbnailScale(
                    0.85f
                ).imageEngine(
                    CoilImageLoader()
                ).showSingleMediaType(
                    true
                ).showPreview(
                    false
                ).forResult(
                    1
                )
            }

        }
}
