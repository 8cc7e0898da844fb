/*
 * Bridges the Dart-facing ControllerApi calls to a RecordUtil and sends its pitch readings back
 * through ControllerApi.Sender. The RecordUtil exists only after checkRecordPermission succeeds,
 * so every control call made before that is a silent no-op through the safe call.
 */
package flutter.tuner.plugin.controller

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.core.permission.PermissionManager
import logging.ErrorLogger
import com.example.flutter_tuner_sdk.record.RecordUtil
import flutter.tuner.plugin.audio.RecordingListener
import io.flutter.plugin.common.BinaryMessenger
import plugin.base.ActivityAwarePlugin

class RecordController : ActivityAwarePlugin(), ControllerApi.Listener, RecordingListener {
    var messenger: BinaryMessenger? = null
    private var recordUtil: RecordUtil? = null
    private var startTime = 0L

    override fun onPitch(
        pitch: Double,
        db: Double
    ) {
        // Results are posted to the activity's UI thread because Flutter platform messages go out
        // on the main thread; with no activity attached, the reading is dropped.
        activity?.runOnUiThread {
            ControllerApi.Sender(messenger).sendLocation(pitch, db) {
            }
            startTime = System.currentTimeMillis();
        }
    }

    override fun onPause() {
        recordUtil?.pauseRecording()
    }

    override fun onFileWritten(path: String) {
    }

    override fun onResume() {
        recordUtil?.resumeRecording()
    }

    override fun release() {
        recordUtil?.release()
    }

    override fun stopIfIdle() {
        recordUtil?.stopIfIdle()
    }

    override fun checkRecordPermission() {
        // Throws if no activity is attached or if it is not a FragmentActivity. Each grant builds
        // a new RecordUtil, attaches this controller as its listener, and then tells Dart through
        // sendVoid that recording can begin.
        PermissionManager.requestWithReason(this.activity as FragmentActivity, "录制声音采样", listOf(Manifest.permission.RECORD_AUDIO)) {
            ErrorLogger.debug("RoomController checkRecordPermission success")
            recordUtil = RecordUtil()
            recordUtil!!.attachListener(this)
            ControllerApi.Sender(messenger).sendVoid { }
        }
    }

    override fun finishRecording() {
        recordUtil?.stopRecording()
    }

    override fun startRecording() {
        recordUtil?.startRecording()
    }

    override fun pauseRecording() {
        recordUtil?.pauseRecording()
    }

    override fun stopRecording() {
        recordUtil?.stopRecording()
    }

    override fun resumeRecording() {
        recordUtil?.resumeRecording()
    }

    override fun startRecordingToFile(recordPath: String) {
        recordUtil?.startRecordingToFile(recordPath)
    }

    override fun startLogging(recordPath: String) {
        recordUtil?.startLoggingRecord(recordPath)
    }
}
