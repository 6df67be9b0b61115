/*
 * A base row for a trip card: bind sets the loading indicator, the user header and the item click,
 * and subclasses fill the rest through bindContent. Events go out on the shared PublishSubject.
 * Item clicks send ShowOnMapAction, and emitSelected sends selections. The status line reuses one
 * text and icon pair for time, licence plate and messages, so each show method overwrites what the
 * previous one set.
 */
package org.lorvalia.android.drive.book

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.subjects.PublishSubject
import java.util.Date
import org.lorvalia.android.R
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatTime
import org.lorvalia.android.common.extension.loadUserAvatar
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.Trip

abstract class DriveCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val avatar: ImageView by bindView(R.id.drive_card_view_avatar)
    private val txtName: TextView by bindView(R.id.drive_card_view_name)
    private val imgTime: ImageView by bindView(R.id.drive_card_view_timer_icon)
    private val txtTime: TextView by bindView(R.id.drive_card_view_date)
    protected val txtPrice: TextView by bindView(R.id.drive_card_view_price)
    protected val btnPrimary: Button by bindView(R.id.drive_card_view_primary_button)
    protected val btnSecondary: TextView by bindView(R.id.drive_card_view_secondary_button)
    protected val btnFullWidth: TextView by bindView(R.id.drive_card_view_full_width_button)
    protected val btnFullWidthChecked: TextView by bindView(R.id.drive_card_view_full_width_checked_button)
    protected val loadingView: LoadingView by bindView(R.id.drive_card_view_loading_view)
    protected val favoriteIcon: View by bindView(R.id.drive_card_view_favorite)
    private val userInfoGroup: Group by bindView(R.id.drive_card_view_user_info)
    protected val checkMarkerSize: Float by bindDimen(R.dimen.check_marker_size_small)

    /**
     * bindContent runs after the loading state is set, so a subclass that changes loadingView
     * there has the last word. The click listener is set anew on each bind because holders are
     * recycled.
     */
    fun bind(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        bindLoadingState(wrapper.viewState)
        bindUser(wrapper.trip)
        bindContent(wrapper, subject)
        bindItemClick(subject, wrapper.trip)
    }

    private fun bindUser(trip: Trip) {
        userInfoGroup.visibility = View.VISIBLE
        avatar.loadUserAvatar(user = trip.user, openProfileOnClick = false)
        favoriteIcon.visibility = if (trip.user.isFavorite) View.VISIBLE else View.GONE
        // first name followed by the last name's initial
        if (trip.user.lastName.isNotEmpty())
            // A last name such as smith adds an uppercase S after the first name. An empty last
            // name leaves only the first name, because first() on an empty string throws.
            txtName.text = "${trip.user.firstName} ${trip.user.lastName.first().toUpperCase()}"
        else
            txtName.text = trip.user.firstName
    }

    private fun bindLoadingState(state: ViewState) {
        // Only Loading shows the spinner and every other state hides it, so a recycled row never
        // keeps a stale indicator.
        if (state == ViewState.Loading) {
            loadingView.showLoading()
        } else {
            loadingView.hide()
        }
    }

    /**
     * Called from bind after the user and loading parts; implementations fill the protected views
     * and may send events on subject.
     */
    abstract fun bindContent(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>)

    /**
     * Puts the plate in the status text in grey and hides the status icon.
     */
    protected fun showLicencePlate(licencePlate: String) {
        txtTime.text = licencePlate
        txtTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey))
        imgTime.visibility = View.GONE
    }

    protected fun showError(message: String) {
        showMessage(message, R.color.error)
    }

    protected fun showNeutralMessage(message: String) {
        showMessage(message, R.color.grey)
    }

    /**
     * Text and icon share one resolved color, and SRC_IN tints the whole shape of the info icon
     * with it. Error and neutral messages therefore differ only in color.
     */
    private fun showMessage(message: String, color: Int) {
        val color = ContextCompat.getColor(itemView.context, color)
        txtTime.text = message
        txtTime.setTextColor(color)
        imgTime.setImageResource(R.drawable.ic_info_grey_24dp)
        imgTime.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
        imgTime.visibility = View.VISIBLE
    }

    /**
     * Restores grey text and the clock icon, which undoes any color an earlier message left on the
     * recycled row.
     */
    protected fun showTime(time: Date) {
        txtTime.text = time.formatTime(itemView.context)
        txtTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey))
        imgTime.setImageResource(R.drawable.ic_access_time_grey_24dp)
        imgTime.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(itemView.context, R.color.grey), PorterDuff.Mode.SRC_IN))
        imgTime.visibility = View.VISIBLE
    }

    /**
     * Uses showMessage for the success color, then hides the icon it just set, so a success shows
     * text only.
     */
    protected fun showSuccess(message: String) {
        showMessage(message, R.color.success)
        imgTime.visibility = View.GONE
    }

    private fun bindItemClick(subject: PublishSubject<DriveDetailsEvent>, trip: Trip) {
        // Sends ShowOnMapAction with the source MapView.
        itemView.setOnClickListener { subject.onNext(DriveBookAction.ShowOnMapAction(trip, "MapView")) }
    }

    /**
     * Emits one SelectTripAction for the wrapper's trip on each call.
     */
    protected fun emitSelected(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>, source: String) {
        subject.onNext(DriveBookAction.SelectTripAction(wrapper.trip, source))
    }
}
