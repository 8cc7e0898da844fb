package base

import android.content.Intent
import app.storage.FileTransferHelper
import io.flutter.embedding.android.FlutterActivity

/** The launcher activity: hosts the Flutter engine, whose plugins the registrant adds. */
class MainActivity : FlutterActivity() {

    /** The result of a screen the app started: the save-to-file screen's goes to FileTransferHelper. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FileTransferHelper.onActivityResult(this, requestCode, resultCode, data)
    }
}
