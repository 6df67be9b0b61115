package org.lorvalia.android.drive.snooze

import android.support.v4.app.FragmentManager

/** Puts the snooze-or-start screen of a ride into the given container. */
object SnoozeNavigation {
    fun navigateTo(tripId: String, fragmentManager: FragmentManager, containerId: Int) {
        fragmentManager.beginTransaction()
            .replace(containerId, SnoozeStartTripFragment.newInstance(tripId))
            .commit()
    }
}
