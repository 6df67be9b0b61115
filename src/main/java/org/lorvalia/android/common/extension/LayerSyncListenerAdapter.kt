/*
 * Turns LayerClient sync callbacks into an Rx emitter: each finished sync emits
 * Result.Success(Unit) and each sync error emits Result.Failure. Start and progress callbacks are
 * ignored, and the stream is never completed from here.
 */
package org.lorvalia.android.common.extension

import com.calroto.sdk.LayerClient
import com.calroto.sdk.exceptions.LayerException
import com.calroto.sdk.listeners.LayerSyncListener
import io.reactivex.ObservableEmitter
import org.lorvalia.android.common.Result

class LayerSyncListenerAdapter(
        private val emitter: ObservableEmitter<Result<Unit>>
) : LayerSyncListener {
    override fun onBeforeSync(client: LayerClient?, syncType: LayerSyncListener.SyncType?) {}

    override fun onSyncProgress(client: LayerClient?, syncType: LayerSyncListener.SyncType?, objectsRemaining: Int) {}

    override fun onSyncError(client: LayerClient?, exceptions: MutableList<LayerException>?) {
        // The exception list is dropped.
        emitter.onNext(Result.Failure(LayerSyncFailedException()))
    }

    override fun onAfterSync(client: LayerClient?, syncType: LayerSyncListener.SyncType?) {
        emitter.onNext(Result.Success(Unit))
    }
}
