/*
 * Provides factory methods that assemble the networking stack. These give the server URL from
 * preferences, an OkHttp client with one-minute timeouts and four interceptors, a logger backed by
 * Timber, and an Apollo client. The adapters and the OkHttp client are built first and then passed
 * into createApolloClient. The private adapter classes convert the DATETIME, DATE and POLYLINE
 * GraphQL scalars to and from Date or String.
 */
package org.lorvalia.android.network

import android.content.SharedPreferences
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.response.CustomTypeAdapter
import com.apollographql.apollo.response.CustomTypeValue
import java.text.ParseException
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.lorvalia.android.common.extension.formatUtc
import org.lorvalia.android.common.extension.parseUtc
import org.lorvalia.android.common.extension.toDateFormat
import org.lorvalia.android.type.CustomType

class NetworkModule {

    fun getServerUrl(preferences: SharedPreferences): String {
        // A URL stored under SERVER_URL_KEY overrides this default.
        return preferences.getString(SERVER_URL_KEY, "https://backend.example/api")!!
    }

    fun createOkHttpClient(
        loggingInterceptor: LoggingInterceptor,
        delayInterceptor: DelayInterceptor,
        authenticationInterceptor: AuthenticationInterceptor,
        headersInterceptor: HeadersInterceptor
    ): OkHttpClient {

        // Interceptors run in the order they are added. The delay comes first, then the token and
        // header stamping, so the logging interceptor, added last, sees and masks the final
        // headers.
        return OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(delayInterceptor)
            .addInterceptor(authenticationInterceptor)
            .addInterceptor(headersInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    fun provideHttpLogger(): HttpLoggingInterceptor.Logger {
        // Writes each line at verbose level through Timber.
        return HttpLogger
    }

    /**
     * The OkHttp client passed here carries the interceptors, so every GraphQL call gets the same
     * headers, delay and logging.
     */
    fun createApolloClient(okHttpClient: OkHttpClient,
                           dateTimeAdapter: CustomTypeAdapter<Date>,
                           dateAdapter: CustomTypeAdapter<Date>,
                           serverUrl: String,
                           polylineAdapter: CustomTypeAdapter<String>): ApolloClient {
        // Each scalar type is bound to its adapter, so Apollo converts those fields when it reads
        // responses and writes variables.
        return ApolloClient.builder()
            .serverUrl(serverUrl)
            .okHttpClient(okHttpClient)
            .addCustomTypeAdapter(CustomType.DATETIME, dateTimeAdapter)
            .addCustomTypeAdapter(CustomType.POLYLINE, polylineAdapter)
            .addCustomTypeAdapter(CustomType.DATE, dateAdapter)
            .build()
    }

    fun createDateTimeAdapter(): CustomTypeAdapter<Date> {
        return DateTimeAdapter()
    }

    fun createPolylineAdapter(): CustomTypeAdapter<String> {
        return PolylineAdapter()
    }

    fun createDateAdapter(): CustomTypeAdapter<Date> {
        return DateAdapter()
    }

    // region Inner classes

    private class DateAdapter : CustomTypeAdapter<Date> {
        /**
         * A null value decodes to null. A date is parsed with the pattern yyyy-MM-dd, for example
         * "2019-03-07".
         */
        override fun decode(s: CustomTypeValue<*>): Date? {
            // A ParseException is rethrown unchecked, so a malformed date makes the decode fail
            // instead of yielding null.
            return try {
                s.value?.toString()?.run { toDateFormat("yyyy-MM-dd").parse(this) }
            } catch (e: ParseException) {
                throw RuntimeException(e)
            }
        }

        override fun encode(date: Date): CustomTypeValue<*> {
            // Formats with the same yyyy-MM-dd pattern that decode parses; 7 March 2019 becomes
            // "2019-03-07".
            return date.run { CustomTypeValue.GraphQLString(toDateFormat("yyyy-MM-dd").format(date)) }
        }
    }

    /**
     * The single shared instance that provideHttpLogger returns.
     */
    private object HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String?) {
            timber.log.Timber.v(message)
        }
    }

    /**
     * Converts DATETIME scalars through the parseUtc and formatUtc extensions.
     */
    private class DateTimeAdapter : CustomTypeAdapter<Date> {
        override fun decode(value: CustomTypeValue<*>): Date {
            return try {
                // A ParseException is rethrown unchecked, so a malformed timestamp fails the whole
                // decode.
                value.value.toString().parseUtc()
            } catch (e: ParseException) {
                throw RuntimeException(e)
            }
        }

        override fun encode(value: Date): CustomTypeValue<*> {
            return CustomTypeValue.GraphQLString(value.formatUtc())
        }
    }

    private class PolylineAdapter : CustomTypeAdapter<String> {
        override fun decode(value: CustomTypeValue<*>): String {
            // The encoded polyline text passes through unchanged; no decoding into points happens
            // here.
            return value.value.toString()
        }

        override fun encode(value: String): CustomTypeValue<*> {
            return CustomTypeValue.GraphQLString(value)
        }
    }

    // endregion

    companion object {
        /**
         * The preference key that getServerUrl reads.
         */
        private const val SERVER_URL_KEY = "NetworkModule::SERVER_URL_KEY"
    }
}
