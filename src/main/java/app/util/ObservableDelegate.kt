/*
 * Property delegate that holds the value itself and calls onChange on every assignment, even when
 * the new value equals the old one.
 */
package app.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 可观察委托，适用需监听属性变化场景，变更自动触发回调
 */
class ObservableDelegate<T>(
    private val onChange: ((newValue: T) -> Unit)?,
    private var value: T
) : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return value
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // The callback runs before the store, so reading the property inside it still yields the
        // previous value.
        onChange?.invoke(value)
        this.value = value
    }
}
