package app.storage

import android.graphics.Color
import android.view.View

/** Runs action on each click of the view. */
fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}

/** A colour written in hex digits, with or without "#" ("000000", "#ff112233"). */
fun parseHexColor(hex: String): Int {
    return Color.parseColor("#" + hex.removePrefix("#"))
}
