/*
 * A read-only delegate that computes its value on the first read from the owner and the property,
 * caches it, and computes it again after reset().
 */
package org.lorvalia.android.common.extension

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LazyProperty<T, V>(
        private val initializer: (T, KProperty<*>) -> V
) : ReadOnlyProperty<T, V> {

    /**
     * A private sentinel, so a cached null can be told apart from a value not yet computed.
     */
    private object UninitializedValue

    private var value: Any? = UninitializedValue

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == UninitializedValue) {
            value = initializer(thisRef, property)
        }

        @Suppress("UNCHECKED_CAST")
        return value as V
    }

    fun reset() {
        value = UninitializedValue
    }

}
