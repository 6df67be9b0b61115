package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.b_2
import org.lorvalia.android.drive.book.TripAction.AcceptTripAction
import org.lorvalia.android.drive.model.Trip

internal class CallClickListener(private val subject: b_2<DriveDetailsEvent>,
                                 private val trip: Trip) : View.OnClickListener {
    /**
     * Emits AcceptTripAction for the trip bound at construction, with "ExpandedCard" as the second
     * argument.
     */
    override fun onClick(view: View?) {
        subject.a_(AcceptTripAction(trip, "ExpandedCard"))
    }
}
