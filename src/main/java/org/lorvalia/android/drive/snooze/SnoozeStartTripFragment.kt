/*
 * Shows one ride's start-now, snooze and cancel screen and passes its clicks to an injected
 * presenter. The trip id travels in the fragment's arguments from newInstance. The presenter is
 * attached once the views are found in onViewCreated and detached in onDestroyView. In between, it
 * drives the screen through the show and hide calls and reads button clicks from actions().
 * snoozeMinutes asks the user to pick a value in a dialog, and close finishes the hosting
 * activity.
 */
package org.lorvalia.android.drive.snooze

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Observable
import org.koin.android.ext.android.inject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.drive.book.BookAction
import org.lorvalia.android.drive.model.Trip

/** The view of SnoozeStartTripPresenter: the ride, and its start-now, snooze and cancel buttons. */
class SnoozeStartTripFragment : Fragment(), SnoozeStartTripPresenter.SnoozeStartTripView {

    private val presenter: SnoozeStartTripPresenter by inject()

    private lateinit var tripText: TextView
    private lateinit var messageText: TextView
    private lateinit var buttons: View
    private lateinit var retryButton: View

    /**
     * Throws if the fragment was made without newInstance, because the arguments or the id would
     * then be null.
     */
    override val tripId: String get() = arguments!!.getString(KEY_TRIP_ID)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.snooze_start_trip_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All four views must be set before attachView, because the show and hide methods read
        // these lateinit fields and reading an unset one throws.
        tripText = view.findViewById(R.id.snooze_trip_text)!!
        messageText = view.findViewById(R.id.snooze_message)!!
        buttons = view.findViewById(R.id.snooze_buttons)!!
        retryButton = view.findViewById(R.id.snooze_retry)!!
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /** One set of click listeners, shared by every subscriber of the presenter. */
    private val actions: Observable<BookAction> by lazy {
        // Built on the first call of actions(). view!! throws if that call comes before
        // onCreateView or after the view is gone, and the listeners stay bound to the view that
        // existed at that moment.
        val root = view!!
        Observable.merge<BookAction>(
            root.findViewById<View>(R.id.snooze_start_now)!!.clicks().map { ScreenAction.StartNowButtonClicks },
            root.findViewById<View>(R.id.snooze_snooze)!!.clicks().map { ScreenAction.SnoozeButtonClicks },
            root.findViewById<View>(R.id.snooze_cancel_ride)!!.clicks().map { ScreenAction.CancelRideClicks },
            retryButton.clicks().map { ScreenAction.RetryClicks })
            .share()
    }

    override fun actions(): Observable<BookAction> = actions

    override fun showProgress(messageId: Int) {
        buttons.visibility = View.GONE
        retryButton.visibility = View.GONE
        messageText.setText(messageId)
    }

    /**
     * Shows both the action buttons and the retry button, so the user can try again or pick
     * another action. A throwable with no message falls back to the generic snooze error text.
     */
    override fun showError(error: Throwable) {
        buttons.visibility = View.VISIBLE
        retryButton.visibility = View.VISIBLE
        messageText.text = error.message ?: getString(R.string.snooze_error)
    }

    override fun showTrip(trip: Trip) {
        tripText.text = getString(R.string.snooze_trip, trip.origin.address, trip.destination.address, trip.time.formatDayAndTime(requireContext()))
    }

    override fun showSuccess() = close()

    override fun hideLoading() {
        buttons.visibility = View.VISIBLE
        retryButton.visibility = View.GONE
        messageText.text = ""
    }

    override fun showLoading() {
        buttons.visibility = View.GONE
        retryButton.visibility = View.GONE
        messageText.setText(R.string.snooze_loading)
    }

    /**
     * Picking a row emits that row's minutes. The onComplete sent when the dialog then closes is
     * ignored, because the Maybe has already succeeded. Dismissing without a pick only completes,
     * so the Maybe is empty. With an array holding 5, 10 and 15, a tap on the second row emits 10.
     */
    override fun snoozeMinutes(): Maybe<Int> = Maybe.create { emitter ->
        val minutes = resources.getIntArray(R.array.snooze_minutes)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.snooze_dialog_title)
            .setItems(minutes.map { getString(R.string.snooze_minutes_item, it) }.toTypedArray()) { _, which ->
                emitter.onSuccess(minutes[which])
            }
            .setOnDismissListener { emitter.onComplete() }
            .show()
    }

    override fun close() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.finish()
    }

    companion object {
        private const val KEY_TRIP_ID = "org.lorvalia.android.drive.snooze:TRIP_ID"

        fun newInstance(tripId: String) = SnoozeStartTripFragment().apply {
            arguments = Bundle().apply { putString(KEY_TRIP_ID, tripId) }
        }
    }
}
