package org.lorvalia.android.common

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloHttpException
import com.crashlytics.android.Crashlytics
import io.reactivex.Observable
import java.net.HttpURLConnection
import org.lorvalia.android.common.extension.reportException
import timber.log.Timber

// Maps Apollo responses to Result; GraphQL errors, missing data and failures become Result.Failure.
fun <T> Marker.apolloToResult(): (Observable<Response<T>>) -> Observable<Result<T>> = { upstream ->
    upstream
            .map {
                val errors = it.errors()
                val data = it.data()
                Timber.d("request:${it.operation().name().name()}")
                // Errors take precedence, so any partial data in the same response is dropped.
                if (errors.isNotEmpty()) {
                    // A missing "error" attribute becomes the string "null", while a missing
                    // errorCode stays null.
                    val backendErrors = it.errors().map { BackendError(it.customAttributes()["error"].toString(), it.customAttributes()["errorCode"]?.toString()) }
                    val exception = BackendException(*backendErrors.toTypedArray())
                    Timber.e(exception.getFirstErrorMessage())
                    Result.Failure<T>(exception)
                } else if (data != null) {
                    Result.Success<T>(data)
                } else {
                    val exception = RuntimeException("data and errors were empty")
                    reportException(exception)
                    Result.Failure<T>(exception)
                }
            }
            .onErrorReturn {
                // Only HTTP 400 is reported. Every failure still becomes Result.Failure instead of
                // ending the stream.
                if (it is ApolloHttpException && it.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    reportException(it)
                }
                Result.Failure<T>(it)
            }
}

/**
 * An exception from the transformer becomes Result.Failure, so the stream keeps going. Incoming
 * errors pass through untouched.
 */
fun <U, V> mapResult(transformer: (U) -> V): (Observable<Result<U>>) -> Observable<Result<V>> = { upstream ->
    upstream.map {
        try {
            it.map { transformer(it) }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            Result.Failure<V>(e)
        }
    }
}
