package org.lorvalia.android.drive.book

/**
 * A tab of the ride-details screen was selected.
 */
sealed class TabAction : DriveDetailsEvent() {
    object RouteTabSelected : TabAction()
    object MatchesTabSelected : TabAction()
}
