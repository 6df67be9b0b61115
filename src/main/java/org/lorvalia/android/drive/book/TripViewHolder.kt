/*
 * Base row for a trip list. bind shows or hides the loading overlay, draws trip.user's avatar and
 * first name, then hands off to the subclass's bindActions for the price, buttons and status.
 * Subclasses reach the price field, buttons and loading view through internal fields. They set the
 * status line through showTime, showError or showInfo, which all write the same text and icon
 * views, so the last call wins.
 */
package org.lorvalia.android.drive.book

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatTime
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.model.Trip
import java.util.Date

abstract class TripViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The views come from bindView delegates keyed by these layout ids. The first four are
     * private, and the rest are internal so subclasses can set them.
     */
    private val avatar: ImageView by bindView(this, R.id.drive_passenger_viewholder_avatar)
    private val txtName: TextView by bindView(this, R.id.drive_passenger_viewholder_name)
    private val imgTime: ImageView by bindView(this, R.id.drive_passenger_viewholder_timer_icon)
    private val txtTime: TextView by bindView(this, R.id.drive_passenger_viewholder_date)
    internal val txtPrice: TextView by bindView(this, R.id.drive_passenger_viewholder_price)
    internal val btnPrimary: Button by bindView(this, R.id.drive_passenger_viewholder_primary_button)
    internal val btnSecondary: TextView by bindView(this, R.id.drive_passenger_viewholder_secondary_button)
    internal val loadingView: LoadingView by bindView(this, R.id.drive_passenger_viewholder_loading_view)

    /**
     * Called for each bind. bindActions runs last, after the common parts, and each step
     * overwrites what a recycled row showed for its previous trip.
     */
    fun bind(trip: Trip, viewState: ViewState, subject: PublishSubject<DriveDetailsEvent>) {
        bindLoading(viewState)

        bindUser(trip)
        bindActions(trip, subject)
    }

    private fun bindUser(trip: Trip) {
        // Glide.with(itemView) ties the request to the view's host lifecycle. Loading into the
        // same ImageView replaces a recycled row's pending request, and the image is cropped to a
        // circle.
        Glide.with(itemView)
            .load(trip.user.avatarUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(avatar)

        txtName.text = trip.user.firstName
    }

    private fun bindLoading(viewState: ViewState) {
        // Only ViewState.Loading shows the overlay. Every other state hides it, so a recycled row
        // never keeps a stale spinner.
        if (viewState == ViewState.Loading) {
            loadingView.showLoading()
        } else {
            loadingView.hide()
        }
    }

    fun showError(message: String) = showMessage(message, R.color.error)

    fun showInfo(message: String) = showMessage(message, R.color.grey)

    private fun showMessage(message: String, color: Int) {
        // color is a colour resource id, resolved here to an ARGB int. SRC_IN paints the icon's
        // opaque pixels wholly in that colour, so the text and the info icon match.
        val accent = ContextCompat.getColor(itemView.context, color)
        txtTime.text = message
        txtTime.setTextColor(accent)
        imgTime.setImageResource(R.drawable.ic_info_grey_24dp)
        imgTime.setColorFilter(PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN))
    }

    fun showTime(time: Date) {
        // Resets the colour and the icon to the grey clock as well as the text, which undoes any
        // earlier showError or showInfo on a reused row.
        txtTime.text = time.formatTime(itemView.context)
        txtTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey))
        imgTime.setImageResource(R.drawable.ic_access_time_grey_24dp)
        imgTime.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(itemView.context, R.color.grey), PorterDuff.Mode.SRC_IN))
    }

    /**
     * Subclasses bind the price, buttons and status line here. Both implementations shown call one
     * of the show methods for every status they list.
     */
    abstract fun bindActions(trip: Trip, subject: PublishSubject<DriveDetailsEvent>)
}
