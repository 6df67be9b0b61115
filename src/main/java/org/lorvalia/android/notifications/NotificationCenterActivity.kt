/*
 * Shows stored push notifications in a list and lets the user swipe dismissable ones away. The
 * presenter is injected in onCreate and attached only after the list and swipe helper are set up.
 * It then drives the screen through showNotifications or showEmptyState, and swiped items go back
 * to it through swipeSubject. Each new list is diffed against adapter.items so the adapter
 * animates only the changes. cardUnder sits behind the card being swiped and fades in with swipe
 * distance; it is reset to transparent when a swipe ends or the list becomes empty.
 */
package org.lorvalia.android.notifications

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MenuItem
import android.view.View
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ListSpacingDecoration
import org.lorvalia.android.common.extension.bindApp
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.notifications.injection.DaggerNotificationComponent
import org.lorvalia.android.notifications.model.PushNotification

class NotificationCenterActivity : AppCompatActivity(), NotificationCenterPresenter.NotificationCenterView {
    companion object {
        fun newIntent(context: Context) = Intent(context, NotificationCenterActivity::class.java)

        /**
         * The forward transition runs only when the context is an Activity; from any other context
         * the activity starts without it.
         */
        fun start(context: Context) {
            context.startActivity(newIntent(context))
            (context as? Activity)?.transitionForward()
        }
    }

    val emptyView by bindView<View>(R.id.notification_center_empty)
    val listView by bindView<RecyclerView>(R.id.notification_center_list)
    val toolbar by bindView<Toolbar>(R.id.notification_center_toolbar)
    val adapter = NotificationCenterAdapter()
    /**
     * A PublishSubject delivers only to current subscribers, so a swipe made before
     * presenter.attachView subscribes in onCreate would be lost.
     */
    val swipeSubject = PublishSubject.create<PushNotification>()
    val cardsVerticalOffset by bindDimen(R.dimen.grid_1)
    val cardUnder by bindView<View>(R.id.notification_center_card_under)

    val app by bindApp()
    @Inject lateinit var presenter: NotificationCenterPresenter

    override fun swipes() = swipeSubject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notification_center_activity)

        // Injection has to come before presenter.attachView below, because presenter is lateinit
        // and would throw if read first.
        DaggerNotificationComponent.builder()
                .appComponent(app.component)
                .build()
                .inject(this)

        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(R.string.notification_center)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        listView.addItemDecoration(ListSpacingDecoration(cardsVerticalOffset.toInt()))
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = adapter
        adapter.notifyDataSetChanged()

        // Drag directions are 0 and swipe is START only, so items cannot be reordered and onMove
        // is never expected to move anything.
        val shoutSwipeCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START) {
            override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, vh2: RecyclerView.ViewHolder) = false

            // Returning 0 for an item that is not dismissable turns off swiping for that row alone
            // and overrides the START flag given to the constructor.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val pos = viewHolder.adapterPosition
                return if (adapter.items[pos].isDismissable) ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.START) else 0
            }

            // The item is not removed from the adapter here; the presenter removes it from the
            // store, and the store's next list arrives through showNotifications and the diff.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val pos = viewHolder.adapterPosition
                val notification = adapter.items[pos]
                swipeSubject.onNext(notification)
            }

            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                     dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                // cardUnder follows the card only while it is being swiped, not during the settle
                // animation of other states.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    val lp = cardUnder.layoutParams
                    // The card's y inside the list plus the list's own y places cardUnder at the
                    // card's position; an item at 120 in a list at 56 gives 176.
                    lp.height = viewHolder.itemView.height
                    cardUnder.layoutParams = lp
                    cardUnder.y = viewHolder.itemView.y + listView.y
                    // Fades in the card underneath, fully visible once a third of the item width is swiped
                    cardUnder.alpha = Math.abs(dX) / (viewHolder.itemView.width * 0.33f)
                }
            }

            // This runs once the swipe finishes or is cancelled, so cardUnder is hidden again
            // whether or not the item was dismissed.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                cardUnder.alpha = 0f
            }
        }

        ItemTouchHelper(shoutSwipeCallback).attachToRecyclerView(listView)

        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching on destroy also makes the presenter mark dismissable notifications as read.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        // This returns true for every menu item, including those not handled in the when.
        return true
    }

    override fun showNotifications(notifications: List<PushNotification>) {
        emptyView.visibility = View.GONE
        listView.visibility = View.VISIBLE
        // The diff has to be calculated while adapter.items still holds the old list, and items
        // must be replaced before dispatch so rebinding reads the new list; calculated after the
        // assignment, it would find no changes.
        val diff = DiffUtil.calculateDiff(NotificationDiffCallback(adapter.items, notifications))
        adapter.items = notifications
        diff.dispatchUpdatesTo(adapter)
    }

    override fun showEmptyState() {
        emptyView.visibility = View.VISIBLE
        listView.visibility = View.GONE
        // When the list empties, the last swipe may have left cardUnder visible, so it is cleared
        // here as well.
        cardUnder.alpha = 0f
    }

    override fun finish() {
        super.finish()
        // Because finish is overridden, both the Up button and a normal back press play the back
        // transition.
        transitionBack()
    }

    /**
     * Both checks use equals, so a notification whose fields changed counts as a different item
     * and is animated as a removal plus an insertion, never as an in-place change.
     */
    inner class NotificationDiffCallback(private val old: List<PushNotification>, private val new: List<PushNotification>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition] == new[newItemPosition]

        override fun getOldListSize() = old.size

        override fun getNewListSize() = new.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition] == new[newItemPosition]
    }
}
