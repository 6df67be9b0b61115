/*
 * Holds a driver's last coordinate and a driver type that defaults to "normal".
 */
package org.lorvalia.android.common.map.model

import org.lorvalia.android.drive.model.Coordinate

class LiveLocation(
    var lastLocation: Coordinate,
    var driverType: String = "normal"
) {
    constructor() : this(Coordinate())
}
