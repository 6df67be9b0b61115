/*
 * Converts between nullable values and Optional: null becomes None and anything else becomes Some.
 * getOrThrow raises NoSuchElementException on None.
 */
package org.lorvalia.android.common

import java.util.NoSuchElementException

val Optional<*>.isSome
get() = this is Optional.Some

fun <T : Any> Optional<T>.getOrThrow(): T {
    return getOrNull() ?: throw NoSuchElementException("Optional.None doesn't contain a value")
}

fun <T : Any> Optional<T>.getOrNull(): T? = if (this is Optional.Some) value else null

fun <T : Any> T?.toOptional(): Optional<T> = if (this != null) Optional.Some(this) else Optional.None
