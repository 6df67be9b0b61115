/*
 * Inputs from the rating screen, one sealed subtype per kind of user event, passed around as
 * Action values.
 */
package org.lorvalia.android.drive.active

import org.lorvalia.android.drive.book.Action

sealed class RatingAction: Action() {

    class ProfileTap(val wrapper: RateTripWrapper): RatingAction()
    class Skip: RatingAction()
    class Score(val score: Int): RatingAction()
    class Comment(val comment: String): RatingAction()
    class RateTrip(val wrapper: RateTripWrapper): RatingAction()

}
