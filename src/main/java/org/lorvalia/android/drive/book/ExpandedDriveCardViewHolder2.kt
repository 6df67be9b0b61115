/*
 * Binds one expanded drive card to a DriveDetailsWrapper.Content and turns taps on it into events
 * pushed into a shared PublishSubject. bind runs in a fixed order: the loading indicator, then the
 * trip's user, favorite icon and cancelled-or-route section, then click listeners, then the
 * subclass hook bindExpanded. Route addresses come from GeocodeCache: a cached address is shown at
 * once, otherwise an asynchronous lookup fills the text on the main thread. Those lookups are held
 * in a CompositeDisposable that is cleared each time a route is bound. Subclasses fill the price,
 * the two buttons and other extras through protected members.
 */
package org.lorvalia.android.drive.book

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatTime
import org.lorvalia.android.common.extension.getFormattedHtmlText
import org.lorvalia.android.common.extension.loadUserAvatar
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.book.service.GeocodeCache
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip

/**
 * The GeocodeCache is used only to turn pickup and dropoff coordinates into address text.
 */
abstract class ExpandedDriveCardViewHolder2(view: View, private val adjustedLocationsService: GeocodeCache) : BaseDriveCardViewHolder(view) {

    private val txtTitle by bindView<TextView>(R.id.expanded_drive_card_view_title)
    private val avatar by bindView<ImageView>(R.id.expanded_drive_card_view_avatar)
    private val imgCall by bindView<ImageView>(R.id.expanded_drive_card_view_call)
    private val imgChat by bindView<ImageView>(R.id.expanded_drive_card_view_chat)
    private val txtName by bindView<TextView>(R.id.expanded_drive_card_view_name)
    private val txtRouteTime by bindView<TextView>(R.id.expanded_drive_card_view_route_time)
    /**
     * Protected so subclasses can set the price in bindExpanded.
     */
    protected val txtRoutePrice by bindView<TextView>(R.id.expanded_drive_card_view_route_price)
    private val txtOriginAddress by bindView<TextView>(R.id.expanded_drive_card_view_route_origin_address)
    private val txtDestinationAddress by bindView<TextView>(R.id.expanded_drive_card_view_route_destination_address)
    private val loadingView by bindView<LoadingView>(R.id.expanded_drive_card_view_loading_view)
    /**
     * Neither button is set up here; subclasses configure both.
     */
    protected val btnPrimary by bindView<Button>(R.id.expanded_drive_card_view_primary_button)
    protected val btnSecondary by bindView<Button>(R.id.expanded_drive_card_view_secondary_button)
    private val addressGroup by bindView<View>(R.id.expanded_drive_card_view_address_group)
    private val noAddressView by bindView<TextView>(R.id.expanded_drive_card_view_no_address_view)
    private val favoriteImage by bindView<ImageView>(R.id.expanded_drive_card_view_favorite)
    /**
     * Holds the address lookups still pending for the trip currently bound to this holder.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Not read in this class; exposed for subclasses.
     */
    protected val checkMarkerSize by bindDimen(R.dimen.check_marker_size)
    /**
     * Listeners are rebuilt on every call so they capture the current trip of a recycled holder.
     * bindExpanded runs last, so a subclass can override anything set earlier, such as the title.
     */
    open fun bind(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        updateLoadingState(wrapper.viewState)
        bindTrip(wrapper.ownTrip, wrapper.trip, subject)
        bindClickListeners(wrapper.trip, subject)
        bindExpanded(wrapper, subject)
    }

    /**
     * Called at the end of bind with the same content and subject, for the card's variant-specific
     * parts.
     */
    abstract fun bindExpanded(content: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>)


    /**
     * The avatar listener is set in bindTrip instead, next to the avatar loading.
     */
    private fun bindClickListeners(trip: Trip, subject: PublishSubject<DriveDetailsEvent>) {
        imgChat.setOnClickListener(ChatClickListener(subject, trip))
        imgCall.setOnClickListener(CallClickListener(subject, trip))
        txtOriginAddress.setOnClickListener(OriginClickListener(subject, trip))
        txtDestinationAddress.setOnClickListener(DestinationClickListener(subject, trip))
        favoriteImage.setOnClickListener(FavoriteClickListener(subject, trip))
    }

    /**
     * The icon reflects trip.user.isFavorite at bind time only; a tap emits an event but does not
     * flip the icon until the next bind.
     */
    private fun showFavorited() {
        favoriteImage.setImageResource(R.drawable.ic_favorite_white_24dp)
    }

    private fun showUnfavorited() {
        favoriteImage.setImageResource(R.drawable.ic_favorite_border_white_24dp)
    }

    /**
     * Emits ClaimTripAction tagged with the "ExpandedCard" source string.
     */
    private class ChatClickListener(private val subject: PublishSubject<DriveDetailsEvent>,
                                    private val trip: Trip) : View.OnClickListener {
        override fun onClick(view: View) {
            subject.onNext(DriveBookAction.ClaimTripAction(trip, "ExpandedCard"))
        }
    }

    /**
     * Emits AcceptTripAction with the same source tag.
     */
    private class CallClickListener(private val subject: PublishSubject<DriveDetailsEvent>,
                                    private val trip: Trip) : View.OnClickListener {
        override fun onClick(view: View) {
            subject.onNext(DriveBookAction.AcceptTripAction(trip, "ExpandedCard"))
        }
    }

    /**
     * Emits ShareTripAction for the trip, tagged "ExpandedCard".
     */
    private class OriginClickListener(private val subject: PublishSubject<DriveDetailsEvent>,
                                      private val trip: Trip) : View.OnClickListener {
        override fun onClick(view: View) {
            subject.onNext(DriveBookAction.ShareTripAction(trip, "ExpandedCard"))
        }
    }

    /**
     * Emits DeleteTripAction for the trip, tagged "ExpandedCard".
     */
    private class DestinationClickListener(private val subject: PublishSubject<DriveDetailsEvent>,
                                           private val trip: Trip) : View.OnClickListener {
        override fun onClick(view: View) {
            subject.onNext(DriveBookAction.DeleteTripAction(trip, "ExpandedCard"))
        }
    }

    /**
     * Unlike the listeners above, emits a BookingAction with no source tag.
     */
    private class AvatarClickListener(private val subject: PublishSubject<DriveDetailsEvent>,
                                      private val trip: Trip) : View.OnClickListener {

        override fun onClick(view: View) {
            subject.onNext(BookingAction.TripDetailsAction(trip))
        }
    }

    /**
     * Picks the event from the captured trip's isFavorite when clicked: true sends
     * TripShareAction, false sends TripEditAction.
     */
    private class FavoriteClickListener(private val subject: PublishSubject<DriveDetailsEvent>,
                                        private val trip: Trip) : View.OnClickListener {

        override fun onClick(view: View) {
            subject.onNext(if (trip.user.isFavorite) {
                BookingAction.TripShareAction(trip)
            } else {
                BookingAction.TripEditAction(trip)
            })
        }
    }

    /**
     * Both arguments are resource ids; the color is resolved against the item view's context.
     */
    fun setTitle(titleRes: Int, colorRes: Int) {
        txtTitle.setText(titleRes)
        txtTitle.setTextColor(ContextCompat.getColor(itemView.context, colorRes))
    }

    /**
     * Loading the avatar with openProfileOnClick = false leaves the tap to AvatarClickListener,
     * which emits TripDetailsAction instead.
     */
    private fun bindTrip(ownTrip: Trip, trip: Trip, subject: PublishSubject<DriveDetailsEvent>) {
        avatar.loadUserAvatar(trip.user, openProfileOnClick = false)
        avatar.setOnClickListener(AvatarClickListener(subject, trip))
        txtName.text = "${trip.user.firstName} ${trip.user.lastName}"

        if (trip.user.isFavorite) {
            showFavorited()
        } else {
            showUnfavorited()
        }

        // A cancelled trip skips bindRoute entirely, so route time and address text are not
        // rewritten for it.
        if (trip.status == InvitationStatus.CANCELLED) {
            showCancelled()
        } else {
            bindRoute(ownTrip, trip)
        }

        // INVISIBLE rather than GONE keeps the call icon's space, so the neighbouring icons do not
        // shift.
        if (trip.user.isVerified) imgCall.visibility = View.VISIBLE else imgCall.visibility = View.INVISIBLE
    }

    /**
     * Disables the call icon and dims it to 30% opacity, then swaps the address group for the
     * cancelled message, keeping the group's layout space.
     */
    private fun showCancelled() {
        imgCall.isEnabled = false
        imgCall.alpha = 0.3F
        addressGroup.visibility = View.INVISIBLE
        noAddressView.visibility = View.VISIBLE
        noAddressView.setText(R.string.expanded_drive_card_cancelled_message)
    }

    /**
     * Undoes every change made by showCancelled, because a recycled holder may have shown a
     * cancelled trip before.
     */
    private fun bindRoute(@Suppress("UNUSED_PARAMETER") ownTrip: Trip, trip: Trip) {
        imgCall.isEnabled = true
        imgCall.alpha = 1.0F
        addressGroup.visibility = View.VISIBLE
        noAddressView.visibility = View.GONE
        txtRouteTime.text = trip.time.formatTime(itemView.context)


        // Cancels lookups from the previous binding, so a late result for an earlier trip cannot
        // overwrite this trip's address text.
        disposables.clear()
        // Use the cached address if there is one, otherwise look it up asynchronously
        trip.pickup?.let { pickup ->
            val cachedAddress = adjustedLocationsService.getCachedAddress(pickup.coordinate)
            // A cache hit sets the text synchronously and starts no subscription.
            if (cachedAddress != null) {
                txtOriginAddress.text = itemView.context.getFormattedHtmlText(R.string.expanded_profile_from, cachedAddress)
            } else {
                // observeOn moves the result to the main thread, because the TextView may only be
                // updated on the UI thread.
                val disposable = adjustedLocationsService.lookupAddress(pickup.coordinate)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { address -> txtOriginAddress.text = itemView.context.getFormattedHtmlText(R.string.expanded_profile_from, address) }
                // Tracked so the next bindRoute call can cancel it.
                disposables.add(disposable)
            }
        }

        // Same cache-or-lookup flow as the pickup, but for the dropoff, using the
        // expanded_profile_to string.
        trip.dropoff?.let { dropoff ->
            val cachedAddress = adjustedLocationsService.getCachedAddress(dropoff.coordinate)
            if (cachedAddress != null) {
                txtDestinationAddress.text = itemView.context.getFormattedHtmlText(R.string.expanded_profile_to, cachedAddress)
            } else {
                val disposable = adjustedLocationsService.lookupAddress(dropoff.coordinate)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { address -> txtDestinationAddress.text = itemView.context.getFormattedHtmlText(R.string.expanded_profile_to, address) }
                disposables.add(disposable)
            }
        }
    }


    /**
     * Only ViewState.Loading shows the loading view; every other state hides it.
     */
    private fun updateLoadingState(viewState: ViewState) {
        if (viewState == ViewState.Loading) {
            loadingView.showLoading()
        } else {
            loadingView.hide()
        }
    }
}
