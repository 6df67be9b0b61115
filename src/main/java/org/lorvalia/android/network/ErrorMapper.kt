/*
 * Builds Rx transformers that inspect a result stream's errors and turn known failures into
 * app-wide state events on the relay. Backend error codes map to the Offline or Loading state. An
 * Apollo HTTP 503 maps to UnderMaintenance, carrying the server's message when it can be parsed.
 * Every other error emits nothing.
 */
package org.lorvalia.android.network

import com.apollographql.apollo.exception.ApolloHttpException
import com.google.gson.Gson
import java.net.HttpURLConnection
import org.lorvalia.android.common.BackendException
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.onErrorValue
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay

class ErrorMapper(private val eventManager: StateRelay) {

    companion object {
        private const val UNAUTHENTICATED_USER = "unauthenticatedUser"
        private const val OUTDATED_APP_VERSION = "outdatedAppVersion"
    }

    // region Public API

    fun <U> mapBackendErrors(): (io.reactivex.Observable<Result<U>>) -> io.reactivex.Observable<Result<U>> = {
        it.onErrorValue { throwable ->
            when {
                throwable is BackendException -> {

                    // Codes that are null are dropped and unknown codes are ignored. A code that
                    // appears twice emits twice.
                    throwable.errors
                        .mapNotNull { error -> error.getErrorCode() }
                        .forEach { errorCode ->
                            when (errorCode) {
                                UNAUTHENTICATED_USER ->
                                    eventManager.emit(AppState.Offline)
                                OUTDATED_APP_VERSION ->
                                    eventManager.emit(AppState.Loading)
                                else -> {
                                }
                            }
                        }
                }
                throwable is ApolloHttpException -> {
                    // Only 503 is handled here; other HTTP status codes emit no state.
                    when {
                        throwable.code() == HttpURLConnection.HTTP_UNAVAILABLE -> {
                            // string() consumes the response body, so it can be read only once.
                            val errorString = throwable.rawResponse()?.body()?.string()
                            val message = try {
                                // Gson returns null for a null or empty body, and parse failures
                                // are swallowed, so in those cases the state is emitted with a
                                // null message.
                                Gson().fromJson(errorString, ErrorData::class.java)?.message
                            } catch (ex: Exception) { null }
                            eventManager.emit(AppState.UnderMaintenance(message))
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Same transformer as mapBackendErrors, under another name.
     */
    fun <U> handleErrors() = mapBackendErrors<U>()

    // endregion

    // region Inner classes

    data class ErrorData(val message: String? = null)

    // endregion
}
