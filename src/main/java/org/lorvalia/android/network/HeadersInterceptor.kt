/*
 * Stamps each request with the device type, the app version and the latest Firebase token held by
 * the subject.
 */
package org.lorvalia.android.network

import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor(private val firebaseSubject: io.reactivex.subjects.BehaviorSubject<String>) : Interceptor {

    companion object {
        const val DEVICE_TYPE_HEADER = "X-DEVICE-TYPE"
        const val DEVICE_TYPE = "Android"

        const val APP_VERSION_HEADER = "X-APP-VERSION"
        /**
         * Mutable and shared by all instances, so changing it affects every later request.
         */
        var appVersion = "5.2.1.1"

        const val FIREBASE_TOKEN_HEADER = "X-FIREBASE-TOKEN"
    }

    // region Interceptor

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // Reads the subject's current value without subscribing; before anything is emitted, this
        // is null.
        val firebaseToken = firebaseSubject.value

        requestBuilder.header(DEVICE_TYPE_HEADER, DEVICE_TYPE)
        requestBuilder.header(APP_VERSION_HEADER, appVersion)
        requestBuilder.header(FIREBASE_TOKEN_HEADER, firebaseToken)

        return chain.proceed(requestBuilder.build())
    }

    // endregion
}
