/*
 * Holds either one non-null value or nothing; None is a single shared instance.
 */
package org.lorvalia.android.common

sealed class Optional<out T : Any> {
    data class Some<out T : Any>(val value: T) : Optional<T>()
    object None : Optional<Nothing>()
}
