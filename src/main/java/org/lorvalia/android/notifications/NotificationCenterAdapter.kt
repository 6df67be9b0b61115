/*
 * Shows push notifications as cards in a RecyclerView, each titled with the notification's day and
 * time and showing its message, where tapping a card opens the notification's URI with an
 * ACTION_VIEW intent. The adapter reads from the items list, inflates one card layout per holder
 * and passes each position's notification to the holder's bind method.
 */
package org.lorvalia.android.notifications

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.notifications.model.PushNotification

class NotificationCenterAdapter : RecyclerView.Adapter<NotificationCenterAdapter.NotificationCardViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so the caller must trigger a notify call
     * afterwards for the RecyclerView to redraw.
     */
    var items: List<PushNotification> = emptyList()

    override fun onBindViewHolder(holder: NotificationCardViewHolder, position: Int) {
        // RecyclerView only passes positions from 0 until getItemCount, which is items.size.
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationCardViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself, while passing
        // parent still applies its layout params.
        val layout = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.notification_center_card, parent, false)

        return NotificationCardViewHolder(layout)
    }

    override fun getItemCount(): Int = items.size

    class NotificationCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val title: TextView by bindView(R.id.notification_center_card_title)

        val message: TextView by bindView(R.id.notification_center_card_message)

        val buttonsDivider: View by bindView(R.id.notification_center_card_divider)

        val buttonMain: Button by bindView(R.id.notification_center_card_button_main)

        val buttonSecondary: Button by bindView(R.id.notification_center_card_button_secondary)

        fun bind(notification: PushNotification) {
            // The card title is the notification's time, not a title text.
            title.text = formatDayAndTime(notification.time.time, itemView.context)
            message.text = notification.message
            // The listener is set again on every bind, so a recycled holder opens the URI of the
            // notification it now shows.
            itemView.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(notification.uri)
                itemView.context.startActivity(intent)
            }

            // The buttons and divider are hidden on every bind, so cards from this adapter never
            // show them.
            buttonMain.visibility = View.GONE
            buttonSecondary.visibility = View.GONE
            buttonsDivider.visibility = View.GONE
        }
    }
}
