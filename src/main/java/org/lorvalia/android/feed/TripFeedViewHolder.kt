/*
 * Renders one trip card in a RecyclerView and turns taps on it into TripFeedAction events. bind
 * picks a binder by the trip's role and hands it this holder, which as TripFeedRoutes exposes
 * show, hide and set methods for each card section. It then sets the edit menu item and wires the
 * card, the main button and the popup menu to the caller's PublishSubject. Because holders are
 * reused, each show method re-enables the section it writes to and the hide methods collapse it
 * with GONE, so a section's state depends on which of the two was called last.
 */
package org.lorvalia.android.feed

import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripFeedItem
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.isEditable
import org.lorvalia.android.wallet.model.Money
import java.util.Date

class TripFeedViewHolder(view: View):
        RecyclerView.ViewHolder(view), TripFeedRoutes {


    /**
     * Each view is looked up by its layout id through the bindView delegate.
     */
    val icon by bindView<ImageView>(R.id.trip_image_title)
    val title by bindView<TextView>(R.id.trip_text_title)
    val date by bindView<TextView>(R.id.trip_text_date)

    val originText by bindView<TextView>(R.id.trip_text_origin)
    val destinationText by bindView<TextView>(R.id.trip_text_destination)
    val optionsButton by bindView<ImageButton>(R.id.trip_image_more)

    /**
     * Confirmed section: showConfirmedCount, showConfirmedName and showStatus make it visible, and
     * hideConfirmed collapses it.
     */
    val confirmedDivider by bindView<View>(R.id.trip_confirmed_divider)
    val confirmedSection by bindView<View>(R.id.trip_layout_confirmed)
    val confirmedAvatarFirst by bindView<ImageView>(R.id.trip_image_confirmed_first)
    val confirmedAvatarSecond by bindView<ImageView>(R.id.trip_image_confirmed_second)
    val confirmedTitle by bindView<TextView>(R.id.trip_text_confirmed_title)
    val confirmedDescription by bindView<TextView>(R.id.trip_text_confirmed_status)
    val confirmedMoneyTitle by bindView<TextView>(R.id.trip_text_confirmed_money_title)
    val confirmedMoneyValue by bindView<TextView>(R.id.trip_text_confirmed_money_value)

    /**
     * Offers and requests section: the showInvitation text methods make it visible and
     * hideInvitations collapses it. Its first avatar also takes icons from showMatchCount and
     * showInvitationIcon.
     */
    val offersRequestsDivider by bindView<View>(R.id.trip_offers_divider)
    val offersRequestsSection by bindView<View>(R.id.trip_layout_offers_requests)
    val offerAvatarFirst by bindView<ImageView>(R.id.trip_image_offer_first)
    val offerAvatarSecond by bindView<ImageView>(R.id.trip_image_offer_second)
    val offerTitle by bindView<TextView>(R.id.trip_text_offer_title)
    val offerDescription by bindView<TextView>(R.id.trip_text_offer_description)

    /**
     * The divider and the main button are toggled together by showAction and hideAction.
     */
    val buttonDivider by bindView<View>(R.id.trip_button_divider)
    val buttonMain by bindView<Button>(R.id.trip_button_main)

    val container by bindView<View>(R.id.trip_card_container)


    /**
     * Built once per holder and anchored to optionsButton. The same menu serves every trip this
     * holder is bound to, which is why bind resets the edit item and the item listener each time.
     */
    val popupMenu = PopupMenu(itemView.context, optionsButton)

    /**
     * One binder of each kind is shared by every TripFeedViewHolder, and each receives the holder
     * as an argument on every bind.
     */
    companion object {
        private val driverActions = PassengerTripBinder()
        private val passengerActions = DriverTripBinder()
    }

    init {
        // The menu resource is inflated once here, not on each bind.
        popupMenu.inflate(R.menu.trip_feed_card_menu)

        optionsButton.setOnClickListener { popupMenu.show() }
    }

    /**
     * Runs the role binder first, passing this holder and the item's recommendationCount, and then
     * does the menu and click wiring for this trip.
     */
    fun bind(tripFeedItem: TripFeedItem, canEdit: Boolean, subject: PublishSubject<TripFeedAction>) {
        val trip = tripFeedItem.trip

        // For a role other than DAX or PAX no binder runs, so the card's text and sections keep
        // whatever they showed for the holder's previous item.
        when (trip.role) {
            TripRole.DAX -> driverActions.bindPassengerTrip(this, trip, tripFeedItem.recommendationCount)
            TripRole.PAX -> passengerActions.bindDriverTrip(this, trip, tripFeedItem.recommendationCount)
            else -> Unit
        }

        // Edit shows only when the trip is editable and the caller allows editing. For example, an
        // editable trip with canEdit false keeps the item hidden.
        popupMenu.menu.findItem(R.id.trip_card_edit).isVisible = trip.isEditable() && canEdit

        // Each click on the card emits a TripDetailsAction and each click on the main button emits
        // a TripStatusAction, both carrying the trip captured here.
        container.clicks().subscribe(TripDetailsActionSubject(subject, trip))
        buttonMain.clicks().subscribe(TripStatusActionSubject(subject, trip))
        // Replaces the menu's item listener so that menu choices refer to the newly bound trip.
        popupMenu.setOnMenuItemClickListener(TripMenuActionSubject(subject, trip))
    }

    /**
     * No code here hides the first invitation avatar, so no visibility is set. The URL is loaded
     * with Glide and cropped to a circle.
     */
    override fun showFirstInvitationAvatar(avatarUrl: String) {
        Glide.with(offerAvatarFirst).load(avatarUrl).apply(RequestOptions.circleCropTransform()).into(offerAvatarFirst)
    }

    /**
     * Visibility is restored because hideSecondInvitationAvatar may have set GONE for an earlier
     * item.
     */
    override fun showSecondInvitationAvatar(avatarUrl: String) {
        offerAvatarSecond.visibility = View.VISIBLE
        Glide.with(offerAvatarSecond).load(avatarUrl).apply(RequestOptions.circleCropTransform()).into(offerAvatarSecond)
    }

    override fun hideSecondInvitationAvatar() {
        offerAvatarSecond.visibility = View.GONE
    }

    override fun setRoute(origin: String, destination: String) {
        originText.text = origin
        destinationText.text = destination
    }

    /**
     * title is a string resource id, applied with setText(int).
     */
    override fun showInvitationText(title: Int) {
        offersRequestsDivider.visibility = View.VISIBLE
        offersRequestsSection.visibility = View.VISIBLE
        offerTitle.setText(title)
    }

    /**
     * count both picks the plural form and fills the format argument. With count 3,
     * getQuantityString picks the form that matches 3 and substitutes 3 into it.
     */
    override fun showInvitationCount(count: Int, pluralRes: Int) {
        offersRequestsDivider.visibility = View.VISIBLE
        offersRequestsSection.visibility = View.VISIBLE
        offerTitle.text =
                itemView.resources.getQuantityString(pluralRes, count, count)
    }

    /**
     * Writes the description line under the offer title. The section is made visible in case
     * hideInvitations ran for an earlier item.
     */
    override fun showInvitationHint(value: Int) {
        offersRequestsDivider.visibility = View.VISIBLE
        offersRequestsSection.visibility = View.VISIBLE
        offerDescription.setText(value)
    }

    override fun showInvitationHintCount(count: Int, pluralRes: Int) {
        offersRequestsDivider.visibility = View.VISIBLE
        offersRequestsSection.visibility = View.VISIBLE
        offerDescription.text =
                itemView.resources.getQuantityString(pluralRes, count, count)
    }

    override fun hideInvitations() {
        offersRequestsDivider.visibility = View.GONE
        offersRequestsSection.visibility = View.GONE
    }

    /**
     * Works like the second invitation avatar: it is made visible when loaded and set to GONE by
     * hideSecondConfirmedAvatar.
     */
    override fun showSecondConfirmedAvatar(avatarUrl: String) {
        confirmedAvatarSecond.visibility = View.VISIBLE
        Glide.with(confirmedAvatarSecond).load(avatarUrl).apply(RequestOptions.circleCropTransform()).into(confirmedAvatarSecond)
    }

    override fun hideSecondConfirmedAvatar() {
        confirmedAvatarSecond.visibility = View.GONE
    }

    /**
     * Like the first invitation avatar, its visibility is left as it is.
     */
    override fun showFirstConfirmedAvatar(avatarUrl: String) {
        Glide.with(confirmedAvatarFirst).load(avatarUrl).apply(RequestOptions.circleCropTransform()).into(confirmedAvatarFirst)
    }

    /**
     * The first argument is ignored. Only the green circle background sets this apart from
     * showInvitationIcon.
     */
    override fun showMatchCount(@Suppress("UNUSED_PARAMETER") unused: Int, iconRes: Int) {
        offerAvatarFirst.setBackgroundResource(R.drawable.circle_green)
        offerAvatarFirst.setImageResource(iconRes)
    }

    /**
     * Writes the same slot as showMatchCount, so the later call decides the first offer avatar's
     * background and icon. Here circle_bg replaces circle_green if showMatchCount set it.
     */
    override fun showInvitationIcon(iconRes: Int) {
        offerAvatarFirst.setBackgroundResource(R.drawable.circle_bg)
        offerAvatarFirst.setImageResource(iconRes)
    }

    /**
     * Writes the money title and money.formatted without touching section visibility, so they stay
     * hidden if hideConfirmed was the last call for that section.
     */
    override fun showMoney(titleRes: Int, money: Money) {
        confirmedMoneyTitle.setText(titleRes)
        confirmedMoneyValue.text = money.formatted
    }

    /**
     * The divider and section are made visible on every call, because hideConfirmed may have hidden
     * them for a previous item.
     */
    override fun showConfirmedCount(count: Int, pluralRes: Int) {
        confirmedDivider.visibility = View.VISIBLE
        confirmedSection.visibility = View.VISIBLE
        confirmedTitle.text =
                itemView.resources.getQuantityString(pluralRes, count, count)
    }

    /**
     * Shares confirmedTitle with showConfirmedCount, so whichever is called later wins.
     */
    override fun showConfirmedName(text: String) {
        confirmedDivider.visibility = View.VISIBLE
        confirmedSection.visibility = View.VISIBLE
        confirmedTitle.text = text
    }

    /**
     * Writes the status line below the confirmed title.
     */
    override fun showStatus(titleRes: Int) {
        confirmedDivider.visibility = View.VISIBLE
        confirmedSection.visibility = View.VISIBLE
        confirmedDescription.setText(titleRes)
    }

    override fun hideConfirmed() {
        confirmedDivider.visibility = View.GONE
        confirmedSection.visibility = View.GONE
    }

    /**
     * Passes the start time as epoch milliseconds, the value Date.time returns.
     */
    override fun setTime(startTime: Date) {
        date.text = formatDayAndTime(startTime.time, itemView.context)
    }

    /**
     * Roles other than DAX and PAX match no branch and leave the icon and title unchanged.
     */
    override fun setRole(role: TripRole) {
        when(role) {
            TripRole.DAX -> {
                icon.setImageResource(R.drawable.ic_car_grey_24dp)
                title.setText(R.string.role_driver_colon)
            }
            TripRole.PAX -> {
                icon.setImageResource(R.drawable.ic_passenger_grey_24dp)
                title.setText(R.string.role_passenger_colon)
            }
        }
    }

    /**
     * The main button is also hidden by hideAction, so visibility is restored before the
     * text is set.
     */
    override fun showAction(titleRes: Int) {
        buttonDivider.visibility = View.VISIBLE
        buttonMain.visibility = View.VISIBLE
        buttonMain.setText(titleRes)
    }

    override fun hideAction() {
        buttonDivider.visibility = View.GONE
        buttonMain.visibility = View.GONE
    }

    /**
     * Turns each Unit emitted by clicks() into a TripDetailsAction on the shared subject. The trip
     * is fixed when bind creates this consumer.
     */
    private class TripDetailsActionSubject(private val subject: PublishSubject<TripFeedAction>, private val trip: Trip) : Consumer<Unit> {
        override fun accept(e: Unit) {
            subject.onNext(TripFeedAction.TripDetailsAction(trip))
        }
    }

    /**
     * Follows the same pattern for the main button, emitting a TripStatusAction.
     */
    private class TripStatusActionSubject(private val subject: PublishSubject<TripFeedAction>, private val trip: Trip) : Consumer<Unit> {
        override fun accept(e: Unit) {
            subject.onNext(TripFeedAction.TripStatusAction(trip))
        }
    }

    /**
     * Maps each known menu item id to one TripFeedAction and returns true to mark the click
     * handled. Any other id returns false, so the popup menu treats the click as unhandled.
     */
    private class TripMenuActionSubject(private val subject: PublishSubject<TripFeedAction>, private val trip: Trip) : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.trip_card_cancel -> {
                    subject.onNext(TripFeedAction.TripRoleAction(trip))
                    return true
                }
                R.id.trip_card_create_routine -> {
                    subject.onNext(TripFeedAction.TripMessageAction(trip))
                    return true
                }
                R.id.trip_card_edit -> {
                    subject.onNext(TripFeedAction.TripShareAction(trip))
                    return true
                }
                R.id.trip_card_repeat_once -> {
                    subject.onNext(TripFeedAction.RepeatTripAction(trip))
                    return true
                }
                R.id.trip_card_schedule_return -> {
                    subject.onNext(TripFeedAction.RebookTripAction(trip))
                    return true
                }
                else -> return false
            }
        }
    }
}
