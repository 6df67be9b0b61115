package org.lorvalia.android.common.network

import org.lorvalia.android.common.BackendException

// The message the backend gave for an error it reported; null for any other failure.
fun messageFor(error: Throwable): String? = (error as? BackendException)?.firstErrorMessage

@JvmName("messageOf")
fun Throwable.messageFor(): String? = messageFor(this)
