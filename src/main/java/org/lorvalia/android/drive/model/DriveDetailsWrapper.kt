/*
 * Models the states of a drive details item: content holding two trips and a view state, or
 * loading, empty or error. It gives two levels of equality, one for the same item and one for the
 * same shown fields.
 */
package org.lorvalia.android.drive.model

import org.lorvalia.android.common.ViewState

sealed class DriveDetailsWrapper {
    data class Content(var ownTrip: Trip,
                       var trip: Trip,
                       var viewState: ViewState) : DriveDetailsWrapper()

    /**
     * Loading, Empty and Error are plain classes, so == compares instances; two separate Loading
     * objects are not equal.
     */
    class Loading : DriveDetailsWrapper()
    class Empty : DriveDetailsWrapper()
    class Error(val throwable: Throwable) : DriveDetailsWrapper()

    /**
     * A Content matches another Content by trip id alone, and a Content never matches a
     * non-Content; other states fall back to ==.
     */
    fun equalsId(other: DriveDetailsWrapper): Boolean {
        return if (this is Content) {
            if (other is Content) {
                this.trip.id == other.trip.id
            } else {
                return false
            }
        } else {
            this == other
        }
    }

    /**
     * Content against Content compares the fields checked below, and mixed kinds give false.
     */
    fun equalsContent(other: DriveDetailsWrapper): Boolean {
        return if (this is Content) {
            if (other is Content) {
                this.checkIdContentsAreTheSame(other)
            } else {
                return false
            }
        } else {
            this == other
        }
    }

    /**
     * Compares the whole trip but only the two status fields of ownTrip, so any other change to
     * ownTrip counts as the same content.
     */
    private fun Content.checkIdContentsAreTheSame(
            that: Content): Boolean =
        trip == that.trip &&
                ownTrip.tripStatus == that.ownTrip.tripStatus &&
                ownTrip.status == that.ownTrip.status &&
                viewState == that.viewState

}
