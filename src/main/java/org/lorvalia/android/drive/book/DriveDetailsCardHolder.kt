/*
 * Fills an expanded drive card from a DriveDetailsWrapper.Content. It shows or hides a loading
 * view based on the wrapper's view state, loads the user's avatar and, when the trip has a
 * vehicle, the car image. It then fills the name, origin address, car model and licence plate
 * text. The call and chat icons get listeners that push events onto the PublishSubject the caller
 * passes in, so clicks flow back to whoever subscribes to that subject.
 */
package org.lorvalia.android.drive.book

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getFormattedHtmlText
import org.lorvalia.android.common.extension.loadCarImage
import org.lorvalia.android.common.extension.loadUserAvatar
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.Trip

class DriveDetailsCardHolder(view: View) : BaseDriveCardViewHolder(view) {

    private val avatar: ImageView by bindView(R.id.expanded_drive_card_dax_started_view_avatar)
    private val imgCall: ImageView by bindView(R.id.expanded_drive_card_dax_started_view_call)
    private val imgChat: ImageView by bindView(R.id.expanded_drive_card_dax_started_view_chat)
    private val txtName: TextView by bindView(R.id.expanded_drive_card_dax_started_view_name)
    private val txtOriginAddress: TextView by bindView(R.id.expanded_drive_card_dax_started_view_route_origin_address)
    private val imgCar: ImageView by bindView(R.id.expanded_drive_card_dax_started_view_car_image)
    private val txtCarName: TextView by bindView(R.id.expanded_drive_card_dax_started_view_car_name)
    private val txtCarLicence: TextView by bindView(R.id.expanded_drive_card_dax_started_view_car_licence)
    private val loadingView: LoadingView by bindView(R.id.expanded_drive_card_dax_started_view_loading_view)

    /**
     * The holder can be bound again for another item, so each call rewrites all four text views
     * and both click listeners instead of relying on earlier values.
     */
    fun bind(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        applyViewState(wrapper.viewState)
        val trip = wrapper.trip
        this.avatar.loadUserAvatar(trip.user)
        // The car image is loaded only when a vehicle exists; with no vehicle, imgCar is not
        // touched in this call.
        trip.vehicle?.let { this.imgCar.loadCarImage(it) }
        this.txtName.text = trip.user.firstName
        // A null origin address is passed to the expanded_profile_from template as an empty
        // string, so the template text still shows without an address.
        this.txtOriginAddress.text = this.itemView.context.getFormattedHtmlText(R.string.expanded_profile_from,
                trip.origin.address ?: "")
        // A missing vehicle or missing field gives empty car name and plate text, never the
        // literal "null".
        val carName = trip.vehicle?.model ?: ""
        this.txtCarName.text = carName
        val carLicence = trip.vehicle?.licensePlate ?: ""
        this.txtCarLicence.text = carLicence

        // Each bind installs new listener objects that replace earlier ones, so a click always
        // reports the trip from the latest bind.
        bindCallClick(trip, subject)
        bindChatClick(trip, subject)
    }

    private fun bindChatClick(trip: Trip, subject: PublishSubject<DriveDetailsEvent>) {
        this.imgChat.setOnClickListener(ChatClickListener(subject, trip))
    }

    private fun bindCallClick(trip: Trip, subject: PublishSubject<DriveDetailsEvent>) {
        this.imgCall.setOnClickListener(CallClickListener(subject, trip))
    }

    /**
     * Only ViewState.Loading shows the loading view; every other state hides it.
     */
    private fun applyViewState(state: ViewState) {
        when (state) {
            ViewState.Loading -> this.loadingView.showLoading()
            else -> this.loadingView.hide()
        }
    }
}
