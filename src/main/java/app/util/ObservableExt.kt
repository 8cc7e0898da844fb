/*
 * Shortcut for ObservableDelegate that takes the initial value first and the callback second.
 */
package app.util

import kotlin.properties.ReadWriteProperty

fun <T> observable(initialValue: T, onChange: ((newValue: T) -> Unit)?): ReadWriteProperty<Any, T> {
    return ObservableDelegate(onChange, initialValue)
}
