/*
 * Abstract base that holds the GoogleMap for its subclasses to use.
 */
package org.lorvalia.android.common.map

import android.content.Context
import com.google.android.gms.maps.GoogleMap

abstract class MapComponent(private val context: Context, val map: GoogleMap) {

}
