/*
 * Loads a migrated trip state for the overview screen and reports its progress to a View.
 * attachView labels the button from the trip's role and repeat flag. It then runs
 * RouteMigrationProcessor.migrate once straight away and again on each retry click. Each emitted
 * Resource is moved to the main thread, and ViewStateConsumer turns it into showLoading, showError
 * or showTripState.
 */
package org.lorvalia.android.drive.create.overview

import android.support.annotation.StringRes
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Resource
import org.lorvalia.android.drive.R
import org.lorvalia.android.drive.create.common.DriveOverviewTripState
import org.lorvalia.android.drive.model.TripRole

class CreateDriveOverviewPresenter(private val routeMigrationProcessor: RouteMigrationProcessor) :
    BasePresenter<CreateDriveOverviewPresenter.View>() {

    interface View : BasePresenter.BaseView {

        fun retryClicks(): Observable<Unit>

        fun showError(throwable: Throwable)

        fun showLoading()

        fun showTripState(tripState: DriveOverviewTripState)

        fun getTripState(): DriveOverviewTripState

        fun setButtonText(@StringRes textRes: Int)
    }

    override fun attachView(view: View) {
        super.attachView(view)
        val tripState = view.getTripState()

        view.setButtonText(getActionResId(tripState))

        // startWith makes the first migration run without waiting for a click; flatMap starts a
        // new migrate for every later retry and merges their emitted states into one stream.
        compositeDisposable += view.retryClicks()
            .startWith(Observable.just(Unit))
            .flatMap {
                routeMigrationProcessor.migrate(tripState)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ViewStateConsumer(view))
    }

    /**
     * TripRole has to stay covered by DAX and PAX for this when to return a value. repeat picks
     * the plural label.
     */
    private fun getActionResId(tripState: DriveOverviewTripState): Int {
        // Example: DAX with repeat true gives action_offer_rides_plural; PAX with repeat false
        // gives action_find_ride_singular.
        return when (tripState.role) {
            TripRole.DAX -> {
                if (tripState.repeat) {
                    R.string.action_offer_rides_plural
                } else {
                    R.string.action_offer_ride_singular
                }
            }
            TripRole.PAX -> {
                if (tripState.repeat) {
                    R.string.action_find_rides_plural
                } else {
                    R.string.action_find_ride_singular
                }
            }
        }
    }

    private class ViewStateConsumer(private val view: View) : Consumer<Resource<DriveOverviewTripState>> {

        @Suppress("UNCHECKED_CAST")
        override fun accept(state: Resource<DriveOverviewTripState>) {
            handleState(state)
        }

        private fun handleState(state: Resource<DriveOverviewTripState>) {
            // Only Success leads to the overlay being hidden, through showTripState; Loading and
            // Failure both keep it visible.
            when (state) {
                is Resource.Loading -> view.showLoading()
                is Resource.Failure -> view.showError(state.error)
                is Resource.Success -> view.showTripState(state.data)
            }
        }
    }
}
