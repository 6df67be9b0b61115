/*
 * Passes each marker tap to the emitter and returns true, which marks the click as handled so the
 * map skips its default marker behaviour.
 */
package org.lorvalia.android.common.extension

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.model.Marker
import io.reactivex.ObservableEmitter

internal class MarkerClickForwarder(val emitter: ObservableEmitter<Marker>) : OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        emitter.onNext(marker)
        return true
    }
}
