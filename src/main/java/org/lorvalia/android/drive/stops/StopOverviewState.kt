package org.lorvalia.android.drive.stops

import java.io.Serializable
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.TripMapModel
import org.lorvalia.android.drive.model.TripRole

/** The stop in focus on the stop overview and the ride it belongs to; the default holds no ride yet. */
data class StopOverviewState(
    val address: Address = NOWHERE,
    val tripMap: TripMapModel = TripMapModel(0, TripRole.DAX, null, emptyList(), NOWHERE, NOWHERE)
) : Serializable

private val NOWHERE = Address(Coordinate(0.0, 0.0))
