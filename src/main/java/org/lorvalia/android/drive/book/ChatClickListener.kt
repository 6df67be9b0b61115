/*
 * Turns a click on the attached view into a ClaimTripAction for the bound trip, tagged
 * "ExpandedCard", pushed onto the shared event subject.
 */
package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.drive.book.DriveBookAction.ClaimTripAction
import org.lorvalia.android.drive.model.Trip

internal class ChatClickListener(private val subject: PublishSubject<DriveDetailsEvent>,
                                 private val trip: Trip) : View.OnClickListener {
    override fun onClick(view: View?) {
        subject.onNext(ClaimTripAction(trip, "ExpandedCard"))
    }
}
