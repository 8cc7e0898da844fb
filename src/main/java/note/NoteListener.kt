package note

/** Hears the notes a MIDI controller plays (MIDI key numbers, velocity 1..127). */
interface NoteListener {
    fun onNoteOn(note: Int, velocity: Int)

    fun onNoteOff(note: Int)
}
