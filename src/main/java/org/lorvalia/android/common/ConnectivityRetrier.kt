package org.lorvalia.android.common

import android.content.Context
import io.reactivex.disposables.Disposable
import org.lorvalia.android.common.extension.observeConnectivity

/**
 * Runs a retry once the device regains connectivity after losing it. Only one retry is pending at
 * a time; cancel() drops it.
 */
class ConnectivityRetrier(private val context: Context) {

    private var pending: Disposable? = null

    fun retryWhenConnected(retry: () -> Unit) {
        cancel()
        pending = context.observeConnectivity()
                .skipWhile { it }
                .filter { it }
                .firstElement()
                .subscribe { retry() }
    }

    fun retryOnFailure(retry: () -> Unit) = retryWhenConnected(retry)

    fun cancel() {
        pending?.dispose()
        pending = null
    }
}
