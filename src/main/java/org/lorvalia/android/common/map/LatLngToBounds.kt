package org.lorvalia.android.common.map

import com.google.android.gms.maps.model.LatLng
import io.reactivex.functions.Function
import org.lorvalia.android.common.extension.latLngOf

// Small box around a point, as south-west and north-east corners
internal object LatLngToBounds : Function<LatLng, List<LatLng>> {
    /**
     * Offsets are 0.005 degrees each way. At latitude 52 the box is about 1.1 km north-south and
     * 0.7 km east-west.
     */
    override fun apply(it: LatLng) = listOf(
        it.latLngOf(lat = it.latitude - 0.005, lng = it.longitude - 0.005),
        it.latLngOf(lat = it.latitude + 0.005, lng = it.longitude + 0.005)
    )
}
