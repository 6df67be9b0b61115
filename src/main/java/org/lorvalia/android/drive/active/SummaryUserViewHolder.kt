/*
 * Fills one summary row with a person's avatar, first name and rating, then shows or hides the
 * payment views according to the trip's role.
 */
package org.lorvalia.android.drive.active

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.loadUserAvatar
import org.lorvalia.android.drive.model.PaymentMethod
import org.lorvalia.android.drive.model.TripRole

class SummaryUserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val avatar by bindView<ImageView>(R.id.summary_user_avatar)
    private val txtName by bindView<TextView>(R.id.summary_user_name)
    private val txtPriceSum by bindView<TextView>(R.id.summary_user_amount)
    private val txtPaymentType by bindView<TextView>(R.id.summary_user_payment_type)
    private val txtPaymentTypePending by bindView<TextView>(R.id.summary_user_payment_type_pending)
    private val ratingBar by bindView<RatingBar>(R.id.summary_user_rating)

    fun bind(wrapper: RateTripWrapper) {

        val trip = wrapper.trip
        avatar.loadUserAvatar(user = trip.user)
        txtName.text = trip.user.firstName
        // RatingBar takes a Float, so the wrapper's rating is converted.
        ratingBar.rating = wrapper.rating.toFloat()

        // Each branch sets the visibility of the views it handles, because a recycled row may
        // still show the state of the row it was used for before.
        when (trip.role) {
            TripRole.PAX -> {
                txtPriceSum.visibility = View.VISIBLE
                // For a PAX trip the amount shown is driverGets, in its formatted form.
                txtPriceSum.text = trip.driverGets.formatted
                // Paid trips show the amount in the success colour with the method label and hide
                // the pending label; unpaid trips grey the amount and swap the two labels.
                if (trip.hasPaid) {
                    txtPriceSum.setTextColor(ContextCompat.getColor(itemView.context, R.color.success))
                    txtPaymentType.visibility = View.VISIBLE
                    txtPaymentTypePending.visibility = View.GONE
                    // Only WALLET reads as via wallet; every other payment method shows as in
                    // cash.
                    if (trip.paymentMethod == PaymentMethod.WALLET) {
                        txtPaymentType.setText(R.string.via_wallet)
                    } else {
                        txtPaymentType.setText(R.string.in_cash)
                    }
                } else {
                    txtPriceSum.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey))
                    txtPaymentType.visibility = View.GONE
                    txtPaymentTypePending.visibility = View.VISIBLE
                }
            }
            // A DAX row shows no payment details, so the amount and both payment labels are
            // hidden.
            TripRole.DAX -> {
                txtPaymentType.visibility = View.GONE
                txtPaymentTypePending.visibility = View.GONE
                txtPriceSum.visibility = View.GONE
            }
            else -> {
                // ignore
            }
        }
    }
}
