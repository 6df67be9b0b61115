package org.lorvalia.android.drive.book

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.reactivex.Observer
import org.lorvalia.android.R
import org.lorvalia.android.drive.model.DriveDetailsModel
import org.lorvalia.android.drive.model.TripRole
import java.text.DateFormat

/**
 * A shared ride's card on a screen of its own: the ride's user, its way, time, free seats and
 * price. Its button asks to join a driver's ride (or offers to take a passenger's), the pickup line
 * picks the pickup point, and a tap on the card opens the ride.
 */
class DriveCardViewDAX(root: ViewGroup, private val context: Context) {

    private val view: View = LayoutInflater.from(context).inflate(R.layout.sharing_drive_card_dax, root, true)
    private val name: TextView = view.findViewById<TextView>(R.id.sharing_card_name)!!
    private val way: TextView = view.findViewById<TextView>(R.id.sharing_card_way)!!
    private val details: TextView = view.findViewById<TextView>(R.id.sharing_card_details)!!
    private val pickup: TextView = view.findViewById<TextView>(R.id.sharing_card_pickup)!!
    private val button: Button = view.findViewById<Button>(R.id.sharing_card_button)!!

    fun bind(model: DriveDetailsModel, actions: Observer<BookAction>) {
        val trip = model.trip
        val driver = trip.role == TripRole.DAX
        name.text = "${trip.user.firstName} ${trip.user.lastName}"
        way.text = "${trip.origin.address ?: ""} → ${trip.destination.address ?: ""}"
        details.text = context.getString(R.string.sharing_card_details, DateFormat.getTimeInstance(DateFormat.SHORT).format(trip.time),
                trip.seats, trip.passengerPays.formatted)
        pickup.visibility = if (driver) View.VISIBLE else View.GONE
        button.setText(if (driver) R.string.sharing_card_request else R.string.sharing_card_offer)
        button.isEnabled = !driver || trip.seats > 0
        button.setOnClickListener { actions.onNext(ScreenAction.ActionButtonClicked) }
        pickup.setOnClickListener { actions.onNext(ScreenAction.SelectPickupClicked(trip)) }
        view.setOnClickListener { actions.onNext(ScreenAction.MatchCardClick(trip, SOURCE)) }
    }

    private companion object {
        const val SOURCE = "SharingDetails"
    }
}
