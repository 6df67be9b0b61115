/*
 * Shows a list of TransactionGroup rows in a RecyclerView and publishes the group behind any
 * tapped row. onCreateViewHolder inflates a row and wires its clicks once into the shared
 * itemClicks subject. onBindViewHolder later stores the holder's current item and fills the icon,
 * title, date and signed amount from it. Because each click is mapped to whatever item holds at
 * tap time, a recycled holder reports the group it was last bound to, not the one it was created
 * for.
 */
package org.lorvalia.android.wallet

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.wallet.model.TransactionGroup
import org.lorvalia.android.wallet.model.TransactionType
import org.lorvalia.android.wallet.model.getColorResId

class TransactionListAdapter : RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder>() {

    /**
     * Hot subject with no replay, so a subscriber sees only taps made after it subscribes; every
     * holder forwards into this one subject.
     */
    val itemClicks = PublishSubject.create<TransactionGroup>()

    /**
     * Plain property with no custom setter, so assigning a new list does not notify the
     * RecyclerView by itself.
     */
    var items: List<TransactionGroup> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        // Must be assigned before the getters below run, since all of them read item.
        holder.item = items[position]
        holder.icon.setImageResource(holder.getIconResId())
        holder.title.setText(holder.getTitle())
        holder.date.setText(holder.getFormattedDate())
        holder.amount.setText(holder.getFormattedAmount())
        // getColor turns the colour resource id into an ARGB int for this row's context;
        // setTextColor would read a raw resource id as a colour value.
        holder.amount.setTextColor(ContextCompat.getColor(holder.amount.getContext(), holder.getAmountColorResId()))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params resolve.
        return TransactionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_list_item, parent, false))
                .bindClicks(itemClicks)
    }

    class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val icon: ImageView by bindView(R.id.transaction_list_item_icon)

        val title: TextView by bindView(R.id.transaction_list_item_title)

        val date: TextView by bindView(R.id.transaction_list_item_date)

        val amount: TextView by bindView(R.id.transaction_list_item_amount)

        lateinit var item: TransactionGroup

        fun bindClicks(clickObserver: Observer<TransactionGroup>): TransactionViewHolder {
            // Wired once per holder rather than per bind, so rebinding never stacks subscriptions.
            // A tap before the first bind would read the uninitialised lateinit item and throw.
            itemView.clicks().map { item }.subscribe(clickObserver)
            return this
        }

        /**
         * Covers every TransactionType constant with no else branch; BONUS and CASH share the gift
         * icon. TransactionSummaryPresenter repeats this mapping.
         */
        fun getIconResId() : Int = when(item.type) {
            TransactionType.TOP_UP -> R.drawable.ic_add_circle_grey_24dp
            TransactionType.WITHDRAWAL -> R.drawable.ic_withdraw_grey_24dp
            TransactionType.BONUS, TransactionType.CASH -> R.drawable.ic_gift_grey_24dp
            TransactionType.RIDE_AS_PASSENGER -> R.drawable.ic_passenger_grey_24dp
            TransactionType.RIDE_AS_DRIVER -> R.drawable.ic_car_grey_24dp
        }
        
        fun getTitle(): String = item.title

        fun getFormattedDate(): String = item.timestamp.formatDayAndTime(itemView.getContext())

        fun getFormattedAmount(): String = item.money.formattedSigned

        fun getAmountColorResId() = item.type.getColorResId()
    }
}
