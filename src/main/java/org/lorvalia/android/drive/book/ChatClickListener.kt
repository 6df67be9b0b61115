package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.b_2
import org.lorvalia.android.drive.book.TripAction.ClaimTripAction
import org.lorvalia.android.drive.model.Trip

internal class ChatClickListener(private val subject: b_2<DriveDetailsEvent>,
                                 private val trip: Trip) : View.OnClickListener {
    /**
     * Emits ClaimTripAction for the trip bound at construction, with "ExpandedCard" as the second
     * argument.
     */
    override fun onClick(view: View?) {
        subject.a_(ClaimTripAction(trip, "ExpandedCard"))
    }
}
