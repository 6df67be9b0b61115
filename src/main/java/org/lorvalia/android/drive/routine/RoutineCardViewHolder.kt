/*
 * Fills one routine card from a RoutineWrapper and turns taps on the card or its options menu into
 * RoutineEvent values pushed to the given Subject. bind shows the loading overlay, role icon and
 * label, time, addresses and days. It then dims the card and picks the menu by the trip's active
 * flag, and finally replaces both click listeners so they carry the current wrapper. The popup
 * menu lives as long as the holder and is reused across binds. The view properties look up their
 * views in itemView on every read.
 */
package org.lorvalia.android.drive.routine

import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.common.extension.formatTime
import org.lorvalia.android.common.extension.getShortDayName
import org.lorvalia.android.drive.model.TripRole

class RoutineCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * One menu per holder, anchored to the options button; its items are replaced on each bind.
     */
    private val popupMenu: PopupMenu = PopupMenu(view.context, optionButton)
    /**
     * Views dimmed together for a paused routine; the badge, overlay and options button are left
     * out, so they keep full opacity.
     */
    private val cardViews: List<View> = listOf(iconImage, roleText, daysText, timeText, originText, destinationText, lineImage)

    init {
        // Set only once; which items the menu shows depends on the latest bind.
        optionButton.setOnClickListener { popupMenu.show() }
    }

    fun bind(routineWrapper: RoutineWrapper, actionSubject: Subject<RoutineEvent>) {
        // The overlay covers the card while its state is loading
        overlay.visibility = if (routineWrapper.viewState == ViewState.Loading) View.VISIBLE else View.GONE
        val routineTrip = routineWrapper.routineTrip
        // Roles other than DAX and PAX leave whatever icon and label a recycled holder already
        // showed.
        when (routineTrip.role) {
            TripRole.DAX -> {
                iconImage.setImageResource(R.drawable.ic_car_grey_24dp)
                roleText.setText(R.string.role_driver_colon)
            }
            TripRole.PAX -> {
                iconImage.setImageResource(R.drawable.ic_passenger_grey_24dp)
                roleText.setText(R.string.role_passenger_colon)
            }
            else -> {
            }
        }
        timeText.text = formatTime(routineTrip.time.time, itemView.context)
        // A missing origin or destination shows as empty text.
        originText.text = routineTrip.origin?.address ?: ""
        destinationText.text = routineTrip.destination?.address ?: ""
        if (routineTrip.days.isNotEmpty()) {
            // Joined with joinToString's default comma-and-space separator.
            daysText.text = routineTrip.days.joinToString { it.getShortDayName(itemView.context) }
        } else {
            daysText.text = itemView.context.getString(R.string.routine_no_commute_days)
        }
        // Without clearing, inflate would add the new items after those from an earlier bind.
        popupMenu.menu.clear()
        if (routineTrip.active) {
            pausedBadge.visibility = View.GONE
            // Reset to 1 because a recycled holder may still carry 0.5 from a paused routine.
            cardViews.forEach { it.alpha = 1f }
            popupMenu.inflate(R.menu.routine_card_menu_active)
        } else {
            pausedBadge.visibility = View.VISIBLE
            cardViews.forEach { it.alpha = 0.5f }
            popupMenu.inflate(R.menu.routine_card_menu_paused)
        }
        // New listeners on each bind, so events carry the wrapper now shown and not one bound
        // earlier to this holder.
        container.setOnClickListener(ContainerClickListener(actionSubject, routineWrapper))
        popupMenu.setOnMenuItemClickListener(MenuItemClickListener(actionSubject, routineWrapper))
    }

    /**
     * Not cached: each read calls findViewById, and !! throws if the layout lacks the id.
     */
    val iconImage: ImageView get() = itemView.findViewById(R.id.routine_card_icon)!!
    val roleText: TextView get() = itemView.findViewById(R.id.routine_card_role)!!
    val daysText: TextView get() = itemView.findViewById(R.id.routine_card_days)!!
    val timeText: TextView get() = itemView.findViewById(R.id.routine_card_time)!!
    val originText: TextView get() = itemView.findViewById(R.id.routine_card_origin)!!
    val destinationText: TextView get() = itemView.findViewById(R.id.routine_card_destination)!!
    val optionButton: ImageButton get() = itemView.findViewById(R.id.routine_options)!!
    val pausedBadge: View get() = itemView.findViewById(R.id.routine_card_badge)!!
    val lineImage: View get() = itemView.findViewById(R.id.routine_card_line)!!
    val container: View get() = itemView.findViewById(R.id.routine_card_container)!!
    val overlay: View get() = itemView.findViewById(R.id.routine_card_overlay)!!

    class MenuItemClickListener(val actionSubject: Subject<RoutineEvent>, val routineWrapper: RoutineWrapper) : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.routine_card_delete -> actionSubject.onNext(RoutineEvent.Delete(routineWrapper))
                R.id.routine_card_edit -> actionSubject.onNext(RoutineEvent.Edit(routineWrapper))
                R.id.routine_card_resume -> actionSubject.onNext(RoutineEvent.Resume(routineWrapper))
                R.id.routine_card_pause -> actionSubject.onNext(RoutineEvent.Pause(routineWrapper))
            }
            // Returns true for every item, including ids not matched above, so the click always
            // counts as handled.
            return true
        }
    }

    class ContainerClickListener(val actionSubject: Subject<RoutineEvent>, val routineWrapper: RoutineWrapper) : View.OnClickListener {
        override fun onClick(v: View) {
            actionSubject.onNext(RoutineEvent.Select(routineWrapper))
        }
    }
}
