/*
 * Throwable for network failures, carrying an optional message and cause.
 */
package org.lorvalia.android.common.network

class NetworkException(message: String?,  cause: Throwable?): Throwable(message, cause)
