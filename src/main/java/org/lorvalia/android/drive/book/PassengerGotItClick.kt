/*
 * On click, emits DriveBookAction.EditTripAction for the captured trip with the source "ListView"
 * into the event subject given at construction.
 */
package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.drive.model.Trip

internal class PassengerGotItClick(private val subject: PublishSubject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {

    override fun onClick(v: View) {
        subject.onNext(DriveBookAction.EditTripAction(trip, "ListView"))
    }
}
