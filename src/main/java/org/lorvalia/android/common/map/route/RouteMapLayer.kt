/*
 * Common base for route drawing layers, passing context and map to MapComponent.
 */
package org.lorvalia.android.common.map.route

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import org.lorvalia.android.common.map.MapComponent

abstract class RouteMapLayer(context: Context, map: GoogleMap) : MapComponent(context, map)
