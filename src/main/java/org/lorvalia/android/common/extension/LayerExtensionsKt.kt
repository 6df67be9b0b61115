package org.lorvalia.android.common.extension

import com.calroto.sdk.LayerClient
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.lorvalia.android.common.Result

/**
 * Returns an observable emitting a [Result] each time a sync completes or fails.
 */
fun LayerClient.layerSyncEvents(): Observable<Result<Unit>> {
    // Each subscription registers its own listener, removed on dispose; the stream never
    // completes, and failures arrive as values rather than onError.
    return Observable.create { emitter: ObservableEmitter<Result<Unit>> ->
        val listener = LayerSyncListenerAdapter(emitter)
        registerSyncListener(listener)
        emitter.setCancellable {
            unregisterSyncListener(listener)
        }
    }
}
