package base

import android.content.Intent
import app.core.permission.PermissionManager
import app.image.PhotoPicker
import app.storage.FileTransferHelper
import io.flutter.embedding.android.FlutterActivity

/** The launcher activity: hosts the Flutter engine, whose plugins the registrant adds. */
class MainActivity : FlutterActivity() {
    // The screens the app starts answer here: the picker's and the permission helper's (photo,
    // camera, crop, settings) and the save-to-file screen's.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PhotoPicker.onActivityResult(this, requestCode, resultCode, data)
        PermissionManager.onActivityResult(this, requestCode, resultCode, data)
        FileTransferHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
