/*
 * Wraps OkHttp's logging interceptor and masks the Authorization and Firebase token header values
 * before any line reaches the given logger. For large request bodies it drops to logging headers
 * only.
 */
package org.lorvalia.android.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class LoggingInterceptor(private val logger: HttpLoggingInterceptor.Logger) : Interceptor {

    companion object {
        // 2^13 bytes; larger request bodies are logged with headers only
        const val DEFAULT_BUFFER_SIZE = 8192
    }

    private val redactedHeaders = listOf(
        AuthenticationInterceptor.AUTHORIZATION_HEADER,
        HeadersInterceptor.FIREBASE_TOKEN_HEADER
    )

    /**
     * Every line passes through redactHeaderLine first. The level set here is overwritten on each
     * request.
     */
    private val innerLogger = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
        logger.log(redactHeaderLine(message))
    }).setLevel(HttpLoggingInterceptor.Level.BODY)

    private fun redactHeaderLine(message: String?): String? {
        if (message == null) return null
        // A line with no colon gives an empty name, which matches nothing, so it passes through
        // unchanged. "authorization: Bearer abc" becomes "authorization: ██", keeping the name in
        // its original case.
        val name = message.substringBefore(':', "")
        return if (redactedHeaders.any { it.equals(name, ignoreCase = true) }) "$name: ██" else message
    }

    // region Interceptor

    override fun intercept(chain: Interceptor.Chain): Response {
        // A missing body counts as zero, and an unknown length is reported as -1, so both still
        // log the body.
        val contentSize = chain.request().body()?.contentLength() ?: 0L

        // A body of 8192 bytes is still logged in full, while one of 8193 bytes is logged with
        // headers only.
        innerLogger.setLevel(
            if (contentSize <= DEFAULT_BUFFER_SIZE) HttpLoggingInterceptor.Level.BODY
            else HttpLoggingInterceptor.Level.HEADERS
        )

        return innerLogger.intercept(chain)
    }

    // endregion
}
