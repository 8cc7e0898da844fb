/*
 * Keeps at most one MidiController per transport, with USB in the primary slot and Bluetooth in
 * the secondary, and records whether each one connected and when. connect replaces any existing
 * controller of that type. attachListener sets the note listener on the current controller, and
 * disconnect clears that controller. getElapsedTime counts from the last connect attempt.
 */
package app.midi

import android.content.Context
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import logging.ErrorLogger
import note.NoteListener

object MidiControllers {

    var primaryController: MidiController? = null
    var secondaryController: MidiController? = null

    /**
     * Both start times begin when the object is initialized and are reset on every connect of that
     * type, whether it succeeds or not.
     */
    var primaryStartTime = System.currentTimeMillis()
        private set
    var secondaryStartTime = System.currentTimeMillis()
        private set

    var primaryConnected = false
    var secondaryConnected = false

    /**
     * Any type other than USB, not only Bluetooth, reads the secondary start time.
     */
    fun getElapsedTime(type: Int): Long {
        return if (type == MidiDeviceInfo.TYPE_USB) {
            System.currentTimeMillis() - primaryStartTime
        } else System.currentTimeMillis() - secondaryStartTime
    }

    fun connect(
        context: Context,
        type: Int,
        stopType: Int = 0,
        callback: MidiManager.DeviceCallback? = null
    ) {
        if (type == MidiDeviceInfo.TYPE_USB) {
            ErrorLogger.info("MidiController midiController ==== $primaryController")
            // The old controller is disconnected before its replacement is created and stored.
            primaryController?.disconnect()
            val controller = MidiController(context)
            primaryConnected = controller.connect(callback, MidiDeviceInfo.TYPE_USB)
            primaryStartTime = System.currentTimeMillis()
            controller.setMode(stopType)
            primaryController = controller
        }
        if (type == MidiDeviceInfo.TYPE_BLUETOOTH) {
            ErrorLogger.info("MidiController midiController ==== $secondaryController")
            secondaryController?.disconnect()
            val controller = MidiController(context)
            secondaryConnected = controller.connect(callback, MidiDeviceInfo.TYPE_BLUETOOTH)
            secondaryStartTime = System.currentTimeMillis()
            controller.setMode(stopType)
            secondaryController = controller
        }
    }

    /**
     * connect builds a new controller and does not copy the listener to it, so attach the listener
     * after each connect; with no controller present the call does nothing.
     */
    fun attachListener(type: Int, listener: NoteListener) {
        if (type == MidiDeviceInfo.TYPE_USB) {
            primaryController?.noteListener = listener
        }
        if (type == MidiDeviceInfo.TYPE_BLUETOOTH) {
            secondaryController?.noteListener = listener
        }
    }

    fun disconnect(type: Int) {
        if (type == MidiDeviceInfo.TYPE_USB) {
            primaryConnected = false
            primaryController?.disconnect()
            primaryController = null
        }
        if (type == MidiDeviceInfo.TYPE_BLUETOOTH) {
            secondaryConnected = false
            secondaryController?.disconnect()
            secondaryController = null
        }
    }
}
