/*
 * Shows a ride overview, links the host activity's shared button and this fragment's views to a
 * view model, and passes submitted states out through results(). onViewCreated subscribes to the
 * view model's view events and effects, then binds the view model with the ride from the arguments
 * and the fragment's action stream. Button clicks and onBackPressed feed that stream. ShowTrip
 * repaints the texts, Result goes to results(), and Close finishes the activity. Build the
 * fragment with newInstance, because its arguments are required.
 */
package org.lorvalia.android.drive.create.overview

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.drive.R
import org.lorvalia.android.drive.create.common.DriveOverviewTripState
import org.lorvalia.android.drive.model.TripRole

/**
 * Shows a ride's role, ends and time. The host's button (R.id.button) submits it: results()
 * emits the submitted state. With hasDefaultFlow the host has no label of its own, and the
 * button reads "Save".
 */
class OverviewFragment : Fragment() {

    private val viewModel by lazy { ViewModelProviders.of(this).get(DriveOverviewViewModel::class.java) }
    /**
     * This stream lives as long as the fragment instance, not its view, so each rebuilt view hands
     * the same action stream to the view model.
     */
    private val actions = PublishSubject.create<DriveOverviewAction>()
    /**
     * Subscribers get only the submits made after they subscribe, and nothing is replayed.
     */
    private val results = PublishSubject.create<DriveOverviewTripState>()
    private val disposables = CompositeDisposable()

    fun results(): Observable<DriveOverviewTripState> = results

    /**
     * The host must forward its back press here, and the Close effect that follows finishes the
     * whole activity.
     */
    fun onBackPressed() = actions.onNext(DriveOverviewAction.Back)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.drive_overview_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button belongs to the host activity, not this layout. Both !! throw when the
        // fragment is detached or the host has no R.id.button.
        val button = activity!!.findViewById<Button>(R.id.button)!!
        if (arguments!!.getBoolean(ARG_DEFAULT_FLOW)) {
            button.setText(R.string.action_save)
        }
        button.setOnClickListener { actions.onNext(DriveOverviewAction.Submit) }

        // Subscribed before binding: the view events replay nothing.
        disposables += viewModel.getViewEvents().subscribe {
            when (it) {
                is DriveOverviewViewEvent.ShowTrip -> {
                    showTrip(view, it.tripState)
                    // Readiness is read again on every shown trip, so the button follows the state
                    // the view model holds now.
                    button.isEnabled = viewModel.isReady()
                }
            }
        }
        disposables += viewModel.getEffects().subscribe {
            when (it) {
                is DriveOverviewEffect.Result -> results.onNext(it.tripState)
                // Close ends the whole host activity rather than removing only this fragment.
                DriveOverviewEffect.Close -> activity?.finish()
            }
        }
        // Boot is true only when there is no saved state, that is, on a first creation. The cast
        // throws if the arguments lack the ride.
        viewModel.bind(savedInstanceState == null, arguments!!.getSerializable(ARG_TRIP_STATE) as DriveOverviewTripState, actions)
    }

    private fun showTrip(view: View, state: DriveOverviewTripState) {
        view.findViewById<TextView>(R.id.drive_overview_role)!!.setText(
            if (state.role == TripRole.DAX) R.string.onboarding_role_dax else R.string.onboarding_role_pax)
        view.findViewById<TextView>(R.id.drive_overview_origin)!!.text = state.originAddress
        view.findViewById<TextView>(R.id.drive_overview_destination)!!.text = state.destinationAddress
        view.findViewById<TextView>(R.id.drive_overview_time)!!.text = formatDayAndTime(state.startTime, context!!)
    }

    override fun onDestroyView() {
        // clear(), unlike dispose(), leaves the container usable for the subscriptions that a
        // recreated view adds.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TRIP_STATE = "org.lorvalia.android.drive.create.overview:fragment"
        private const val ARG_DEFAULT_FLOW = "org.lorvalia.android.drive.create.overview:defaultFlow"

        /**
         * With the default false, the button keeps the host's own label.
         */
        fun newInstance(tripState: DriveOverviewTripState, hasDefaultFlow: Boolean = false): OverviewFragment {
            val fragment = OverviewFragment()
            val arguments = Bundle()
            arguments.putSerializable(ARG_TRIP_STATE, tripState)
            arguments.putBoolean(ARG_DEFAULT_FLOW, hasDefaultFlow)
            fragment.arguments = arguments
            return fragment
        }
    }
}
