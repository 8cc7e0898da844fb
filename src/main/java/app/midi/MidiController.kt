package app.midi

import android.content.Context
import android.media.midi.MidiDevice
import android.media.midi.MidiManager
import android.media.midi.MidiOutputPort
import android.media.midi.MidiReceiver
import android.os.Handler
import android.os.Looper
import logging.ErrorLogger
import note.NoteListener

/**
 * One MIDI controller (a keyboard on USB or Bluetooth) through android.media.midi: connect opens
 * the first device of the given MidiDeviceInfo type (1 USB, 3 Bluetooth) that sends MIDI, and its
 * notes go to noteListener until disconnect.
 */
class MidiController(context: Context) {

    /** Gets the device's notes, on the thread of the device's port. */
    @Volatile
    var noteListener: NoteListener? = null

    private val midiManager = context.getSystemService(Context.MIDI_SERVICE) as MidiManager?
    private val handler = Handler(Looper.getMainLooper())
    private var deviceCallback: MidiManager.DeviceCallback? = null
    private var device: MidiDevice? = null
    private var outputPort: MidiOutputPort? = null
    private var closed = false

    /** The receive mode, in the codes of the practice API's ReceiveMode: 1 (off) keeps the notes
     * from noteListener; 0 (on) and 2 (control) hand them on. */
    @Volatile
    private var mode = 0

    /** Reads the MIDI byte stream (running status included) into note on and note off. */
    private val receiver = object : MidiReceiver() {
        private var status = 0
        private val data = IntArray(2)
        private var count = 0

        override fun onSend(msg: ByteArray, offset: Int, count: Int, timestamp: Long) {
            for (i in offset until offset + count) {
                read(msg[i].toInt() and 0xFF)
            }
        }

        private fun read(byte: Int) {
            when {
                byte >= 0xF8 -> return // real-time messages may come between any two bytes
                byte >= 0x80 -> {
                    status = if (byte < 0xF0) byte else 0 // system messages carry no notes
                    count = 0
                    return
                }
                status == 0 -> return
            }
            data[count++] = byte
            val kind = status and 0xF0
            if (count < (if (kind == 0xC0 || kind == 0xD0) 1 else 2)) return
            count = 0
            val listener = noteListener
            if (listener == null || mode == 1) return
            when {
                kind == 0x90 && data[1] > 0 -> listener.onNoteOn(data[0], data[1])
                kind == 0x90 || kind == 0x80 -> listener.onNoteOff(data[0])
            }
        }
    }

    /**
     * Opens the first device of the type that has an output port; callback hears devices come and
     * go until disconnect. False when there is no MIDI service or no such device.
     */
    fun connect(callback: MidiManager.DeviceCallback?, type: Int): Boolean {
        val manager = midiManager ?: return false
        if (callback != null) {
            manager.registerDeviceCallback(callback, handler)
            deviceCallback = callback
        }
        val info = manager.devices.firstOrNull { it.type == type && it.outputPortCount > 0 }
        if (info == null) {
            ErrorLogger.info("MidiController no MIDI device of type $type")
            return false
        }
        manager.openDevice(info, { opened -> onOpened(opened) }, handler)
        return true
    }

    private fun onOpened(opened: MidiDevice?) {
        if (opened == null) return
        // Disconnected before the device opened: it is closed at once.
        if (closed) {
            opened.close()
            return
        }
        device = opened
        outputPort = opened.openOutputPort(0)?.also { it.connect(receiver) }
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun disconnect() {
        closed = true
        deviceCallback?.let { midiManager?.unregisterDeviceCallback(it) }
        deviceCallback = null
        outputPort?.let {
            it.disconnect(receiver)
            it.close()
        }
        outputPort = null
        device?.close()
        device = null
    }
}
