/*
 * Adds the bearer token, when one is stored, and the routing key header to each request before
 * passing it on down the chain.
 */
package org.lorvalia.android.network

import okhttp3.Interceptor
import okhttp3.Response

class AuthenticationInterceptor(
    private val authenticationManager: AuthenticationManager
) : Interceptor {

    companion object {
        const val AUTHORIZATION_HEADER = "Authorization"
        const val ROUTING_KEY_HEADER = "X-ROUTING-KEY"
        const val AUTH_TYPE = "Bearer"
    }

    // region Interceptor

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        // Inside apply, this is the token, so with no token the Authorization header is left off;
        // a token abc gives "Bearer abc".
        authenticationManager.getAuthToken()?.apply {
            requestBuilder.header(AUTHORIZATION_HEADER, "$AUTH_TYPE $this")
        }
        // header() replaces any value already set under this name, so the routing key from remote
        // config always wins.
        requestBuilder.header(ROUTING_KEY_HEADER, authenticationManager.getRoutingKey())

        return chain.proceed(requestBuilder.build())
    }

    // endregion
}
