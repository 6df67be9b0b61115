/*
 * Fills a ride summary screen from the Trip that the view supplies, so the view must already be
 * able to return its trip when it is attached. The presenter always pushes time, role, addresses
 * and start/end times. Status picks the middle section: fares and ratings for finished or
 * completed trips, a cancelled or expired state, or an error report and finish for any other
 * status. A finished or completed trip's confirmed invitations feed both the passenger fare and
 * the fallback rating list, and the trip role decides whether driver earnings or a passenger fare
 * is shown.
 */
package org.lorvalia.android.drive.active

import java.util.Date
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.extension.reportError
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.PaymentMethod
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripStatus
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.wallet.model.Money

class RideSummaryPresenter : BasePresenter<RideSummaryPresenter.RideSummaryView>() {

    interface RideSummaryView : BasePresenter.View {
        fun showAddresses(origin: String, destination: String)
        fun showTime(time: Date)
        fun showStartAndEnd(start: Date, end: Date?)
        fun showRole(role: TripRole)
        fun showRatings(role: TripRole, ratings: List<RateTripWrapper>)
        fun showPaxFare(passengerPays: Money, fee: Money, driverGets: Money)
        fun showDriverEarnings(total: Money, viaWallet: Money, viaCash: Money, pending: Money)
        fun finish()
        fun getTrip(): Trip
        fun getRatings(): List<RateTripWrapper>?
        fun showCancelled()
        fun showExpired()
    }

    /**
     * The status branch runs between the role call and the address call, and the address and
     * start/end calls run for every status, including the branches that call finish().
     */
    override fun attachView(view: RideSummaryView) {
        super.attachView(view)

        val trip = view.getTrip()

        view.showTime(trip.time)
        view.showRole(trip.role)

        when (trip.tripStatus) {
            TripStatus.FINISHED,
            TripStatus.COMPLETED -> {
                // Only CONFIRMED invitations count, both for the passenger fare and for building
                // default ratings when the view has none.
                val confirmedInvitations = trip.invitations.filter { it.status == InvitationStatus.CONFIRMED }

                when (trip.role) {
                    // Four sums over the same trip, each made with a different filter lambda:
                    // everything, wallet payments, cash payments, and entries not yet paid.
                    TripRole.DAX -> view.showDriverEarnings(
                            FeeCalculator.calculateFee(trip) { true },
                            FeeCalculator.calculateFee(trip) { it.paymentMethod == PaymentMethod.WALLET },
                            FeeCalculator.calculateFee(trip) { it.paymentMethod == PaymentMethod.CASH },
                            FeeCalculator.calculateFee(trip) { !it.hasPaid }
                    )
                    TripRole.PAX -> {
                        // An empty list must stop here, because the fare line below reads element
                        // 0 and would throw on an empty list.
                        if (trip.role == TripRole.PAX && confirmedInvitations.isEmpty()) {
                            reportError("pax has no confirmed invitation in RatingScreen!")
                            view.finish()
                        } else {
                            // Only the first confirmed invitation is shown. A passenger trip is
                            // read as having one relevant invitation.
                            view.showPaxFare(confirmedInvitations[0].passengerPays, confirmedInvitations[0].fee, confirmedInvitations[0].driverGets)
                        }
                    }
                }

                // Ratings already held by the view take precedence. Otherwise each confirmed
                // invitation becomes a wrapper, with rating 5 and an empty comment standing in for
                // nulls, e.g. rating null and comment "ok" gives (invitation, 5, "ok").
                val ratings = view.getRatings() ?: confirmedInvitations.map {
                    RateTripWrapper(it, it.rating ?: 5, it.comment ?: "")
                }

                if (ratings.isNotEmpty()) {
                    // The role passed along is taken from the first wrapper's trip. An empty list
                    // shows no ratings at all.
                    view.showRatings(ratings[0].trip.role, ratings)
                }
            }
            TripStatus.CANCELLED -> view.showCancelled()
            TripStatus.EXPIRED -> view.showExpired()
            else -> {
                reportError("Trip status is not expected. status:${trip.tripStatus}")
                view.finish()
            }
        }

        view.showAddresses(trip.origin.address ?: "", trip.destination.address ?: "")
        // A trip that never started falls back to its scheduled time, while a missing finish time
        // is passed as null.
        view.showStartAndEnd(trip.startedAt ?: trip.time, trip.finishedAt)
    }
}
