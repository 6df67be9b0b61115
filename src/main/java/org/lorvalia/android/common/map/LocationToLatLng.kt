/*
 * Converts a Location to a LatLng, the first step of MapBoundsProvider's bounds chain.
 */
package org.lorvalia.android.common.map

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import io.reactivex.functions.Function
import org.lorvalia.android.common.extension.toLatLng

internal object LocationToLatLng : Function<Location, LatLng> {
    override fun apply(it: Location) = it.toLatLng()
}
