/*
 * Binds one history trip to a list row. bind sets the loading state, role icon and label, status
 * badge, rate button, date and destination, then attaches listeners. Each click on the row
 * content, the rate button or a popup menu item pushes a TripAction carrying the bound trip into
 * the PublishSubject the caller passes in. The popup menu is built once per holder and refilled on
 * every bind, because holders are recycled between trips.
 */
package org.lorvalia.android.history

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.common.extension.reportError
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripStatus
import org.lorvalia.android.home.HistoryActivityPresenter.ViewAction

class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val iconImage: ImageView by bindView(R.id.history_view_holder_icon)
    private val txtRole: TextView by bindView(R.id.history_view_holder_role)
    private val txtDate: TextView by bindView(R.id.history_view_holder_date)
    private val txtBadge: TextView by bindView(R.id.history_view_holder_badge)
    private val txtDestination: TextView by bindView(R.id.history_view_holder_destination)
    private val btnPrimary: TextView by bindView(R.id.history_view_holder_primary_button)

    private val optionButton: ImageButton by bindView(R.id.history_view_holder_options)

    private val loadingView: LoadingView by bindView(R.id.history_view_holder_loading_view)
    private val content: View by bindView(R.id.history_view_holder_content)

    /**
     * Created once in init and anchored to the options button, then reused for every trip this
     * recycled holder shows.
     */
    private val popupMenu: PopupMenu

    init {
        popupMenu = PopupMenu(view.context, optionButton)
        // The menu's items come from setupPopupMenu at bind time, so the menu shows whatever the
        // latest bind inflated.
        optionButton.setOnClickListener { popupMenu.show() }
    }

    /**
     * Must run on every rebind, because it replaces all three click listeners with new ones that
     * capture the current trip, so a recycled row never emits actions for a trip it showed before.
     */
    fun bind(trip: Trip, viewState: ViewState, subject: PublishSubject<ViewAction.TripAction>) {
        updateLoading(viewState)
        updateRole(trip)
        updateBadge(trip)
        updateRateButton(trip)
        setupPopupMenu(subject, trip)

        txtDate.text = formatDayAndTime(trip.time.time, itemView.context)
        txtDestination.text = itemView.context.getString(R.string.ride_history_destination_to, trip.destination.address)

        content.setOnClickListener(DetailsClickListener(subject, trip))
        btnPrimary.setOnClickListener(RateClickListener(subject, trip))
    }

    private fun setupPopupMenu(subject: PublishSubject<ViewAction.TripAction>, trip: Trip) {
        // Clearing first matters because inflate appends, so without it each rebind would add
        // another copy of the menu items.
        popupMenu.menu.clear()
        popupMenu.inflate(R.menu.history_popup_menu)
        popupMenu.setOnMenuItemClickListener(MenuItemClickListener(subject, trip))
    }

    private fun updateBadge(trip: Trip) {
        // COMPLETED and FINISHED share the green completed badge; for any other status only an
        // error is reported, and the badge keeps the text and background from the previous bind.
        when (trip.tripStatus) {
            TripStatus.COMPLETED,
            TripStatus.FINISHED -> {
                txtBadge.setText(R.string.ride_history_badge_completed)
                txtBadge.background = ContextCompat.getDrawable(itemView.context, R.drawable.badge_background_green)
            }
            TripStatus.CANCELLED -> {
                txtBadge.setText(R.string.ride_history_badge_cancelled)
                txtBadge.background = ContextCompat.getDrawable(itemView.context, R.drawable.badge_background_grey)
            }
            TripStatus.EXPIRED -> {
                txtBadge.setText(R.string.ride_history_badge_expired)
                txtBadge.background = ContextCompat.getDrawable(itemView.context, R.drawable.badge_background_warning)
            }
            else -> reportError("TripStatus is: ${trip.tripStatus} in history!")
        }
    }

    private fun updateRateButton(trip: Trip) {
        // Only FINISHED shows the button, so a COMPLETED trip gets the completed badge but no
        // button; GONE also frees the button's space in the layout.
        if (trip.tripStatus == TripStatus.FINISHED) {
            btnPrimary.setText(R.string.ride_history_button_rate)
            btnPrimary.visibility = View.VISIBLE
        } else {
            btnPrimary.visibility = View.GONE
        }
    }

    private fun updateLoading(viewState: ViewState) {
        // Any state other than Loading hides the loading view.
        if (viewState == ViewState.Loading) {
            loadingView.showLoading()
        } else {
            loadingView.hide()
        }
    }

    private fun updateRole(trip: Trip) {
        // Only DAX and PAX set the icon and label; any other value leaves the views as the
        // previous bind set them.
        when (trip.role) {
            TripRole.DAX -> {
                iconImage.setImageResource(R.drawable.ic_car_grey_24dp)
                txtRole.setText(R.string.role_driver_colon)
            }
            TripRole.PAX -> {
                iconImage.setImageResource(R.drawable.ic_passenger_grey_24dp)
                txtRole.setText(R.string.role_passenger_colon)
            }
        }
    }

    /**
     * Emits TripDetailsAction for the trip captured when the listener was created during bind.
     */
    private class DetailsClickListener(val subject: PublishSubject<ViewAction.TripAction>, val trip: Trip) : View.OnClickListener {
        override fun onClick(view: View?) {
            subject.onNext(ViewAction.TripAction.TripDetailsAction(trip))
        }
    }

    /**
     * Tapping the rate button emits ReportTripAction for the captured trip.
     */
    private class RateClickListener(val subject: PublishSubject<ViewAction.TripAction>, val trip: Trip) : View.OnClickListener {
        override fun onClick(view: View?) {
            subject.onNext(ViewAction.TripAction.ReportTripAction(trip))
        }
    }

    private class MenuItemClickListener(val subject: PublishSubject<ViewAction.TripAction>, val trip: Trip) : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            // A null item or an unmatched id emits nothing; the create-routine item emits
            // ShareTripAction.
            when (item?.itemId) {
                R.id.history_popup_menu_create_routine -> {
                    subject.onNext(ViewAction.TripAction.ShareTripAction(trip))
                }
                R.id.history_popup_menu_repeat_once -> {
                    subject.onNext(ViewAction.TripAction.RepeatTripAction(trip))
                }
                R.id.history_popup_menu_schedule_return -> {
                    subject.onNext(ViewAction.TripAction.ReturnTripAction(trip))
                }
            }
            // Returns true for every item, including unmatched ones, so the click always counts as
            // handled.
            return true
        }

    }
}
