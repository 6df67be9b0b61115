package org.lorvalia.android.drive.service

import com.google.firebase.database.FirebaseDatabase
import org.lorvalia.android.common.map.model.LiveLocation

/** Writes a driver's live location to the realtime database, under the driver's user id. */
class RealtimeDatabaseService(private val database: FirebaseDatabase) {

    fun updateDriverLocation(userId: String, location: LiveLocation) {
        database.getReference("driverLocations").child(userId).setValue(location)
    }
}
