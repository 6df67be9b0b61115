/*
 * Reduces a searched destination Address to a map LatLng from its coordinate, for
 * observeDestinationAddress in CreateDriveFragment.
 */
package org.lorvalia.android.drive.create

import com.google.android.gms.maps.model.LatLng
import io.reactivex.functions.Function
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.drive.model.Address

object DestinationLatLngMapper : Function<Address, LatLng> {
  override fun apply(it: Address): LatLng {
    return it.coordinate.toLatLng()
  }
}
