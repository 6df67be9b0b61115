/*
 * Blocks the calling thread for a shared, adjustable delay before each request proceeds.
 */
package org.lorvalia.android.network

import okhttp3.Interceptor
import okhttp3.Response

class DelayInterceptor : Interceptor {

    companion object {
        /**
         * Shared by every instance; zero means no delay.
         */
        var delayMillis = 0L
    }

    // region Interceptor

    override fun intercept(chain: Interceptor.Chain): Response {
        Thread.sleep(delayMillis)
        return chain.proceed(chain.request())
    }

    // endregion
}
