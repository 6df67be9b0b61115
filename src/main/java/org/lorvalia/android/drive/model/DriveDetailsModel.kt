/*
 * Pairs a trip with the viewer's own trip, a view state and the last asked invitation action, and
 * compares two models either by trip id or by a chosen set of fields.
 */
package org.lorvalia.android.drive.model

import org.lorvalia.android.common.ViewState
import org.lorvalia.android.drive.book.overview.adapter.model.InvitationActionKey

data class DriveDetailsModel(
        var ownTrip: Trip,
        var trip: Trip,
        var viewState: ViewState,
        var lastAskedAction: InvitationActionKey?) {

    fun equalsId(other: DriveDetailsModel): Boolean {
        return this.trip.id == other.trip.id
    }

    fun equalsContent(other: DriveDetailsModel): Boolean {
        return checkIdContentsAreTheSame(this, other)
    }

    /**
     * Only tripStatus and status of ownTrip are compared, so other changes to ownTrip leave two
     * models equal in content.
     */
    private fun checkIdContentsAreTheSame(model1: DriveDetailsModel, model2: DriveDetailsModel) =
            model1.trip == model2.trip
                    && model1.ownTrip.tripStatus == model2.ownTrip.tripStatus
                    && model1.ownTrip.status == model2.ownTrip.status
                    && model1.viewState == model2.viewState
                    && model1.lastAskedAction == model2.lastAskedAction
}
