/*
 * Shows push notifications on three tabbed pages (all, updates, promos), each a RecyclerView with
 * its own adapter and LoadingView, and serves as the View2 side of NotificationCenterPresenter.
 * onCreate builds the layout and binds the presenter, and onDestroy unbinds it. Choosing a tab
 * moves the pager and moves the one ItemTouchHelper onto that tab's list. Swiping a dismissable
 * card toward the start emits its notification on a PublishSubject that the presenter gets from
 * getOnCardTappedObservable. During the swipe a background card fades in under the moving item.
 */
package org.lorvalia.android.notifications.center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.support.design.widget.selections

import io.reactivex.subjects.PublishSubject

import java.util.Date

import kotlin.math.abs

import org.koin.android.ext.android.inject
import org.lorvalia.android.R
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.extension.animateNewScreen
import org.lorvalia.android.common.extension.animateScreenExit
import org.lorvalia.android.common.extension.bind
import org.lorvalia.android.common.extension.bindViews
import org.lorvalia.android.common.extension.resourceFloat
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.common.util.VerticalSpacingItemDecoration
import org.lorvalia.android.notifications.model.PushNotification

class NotificationCenterActivity : AppCompatActivity(), NotificationCenterPresenter.View2 {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, NotificationCenterActivity::class.java)

        /**
         * The new-screen animation runs only when the context is an Activity; other contexts start
         * the screen without it.
         */
        fun start(context: Context) {
            context.startActivity(NotificationCenterActivity.createIntent(context))
            (context as? Activity)?.apply {
                animateNewScreen()
            }
        }
    }

    private val presenter: NotificationCenterPresenter by inject()
    private val eventTracker: EventTracker by inject()

    /**
     * This is a float dimension, truncated to whole pixels when it is passed to the spacing
     * decoration.
     */
    private val cardsVerticalOffset by resourceFloat(R.dimen.grid_1)
    private val toolbar by bind<Toolbar>(R.id.notification_center_toolbar)
    private val tabs by bind<TabLayout>(R.id.notification_center_tabs)
    private val pager by bind<ViewPager>(R.id.notification_center_pager)
    private val cardUnder by bind<View>(R.id.notification_center_card_under)
    /**
     * Order matters: index 0 is all, 1 is updates and 2 is promos, matching both the adapter
     * assignments and the tab positions used as indices.
     */
    private val lists by bindViews<RecyclerView>(
        R.id.notification_center_list_all,
        R.id.notification_center_list_updates,
        R.id.notification_center_list_promos
    )

    private val loadingViewAll by bind<LoadingView>(R.id.notification_center_loading_all)
    private val loadingViewUpdates by bind<LoadingView>(R.id.notification_center_loading_updates)
    private val loadingViewPromos by bind<LoadingView>(R.id.notification_center_loading_promos)

    private val fullListAdapter by lazy { NotificationListAdapter(eventTracker) }
    private val updatesListAdapter by lazy { NotificationListAdapter(eventTracker) }
    private val promosListAdapter by lazy { NotificationListAdapter(eventTracker) }

    /**
     * Receives every swiped notification; the presenter reads it through
     * getOnCardTappedObservable.
     */
    private val notificationSubject = PublishSubject.create<PushNotification>()

    override fun getOnCardTappedObservable(): PublishSubject<PushNotification> {
        return notificationSubject
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notification_center_activity)

        setSupportActionBar(toolbar)

        supportActionBar!!.apply {
            setTitle(R.string.notification_center)
            setDisplayHomeAsUpEnabled(true)
        }

        // The pages are the pager's own child views from the layout
        pager.adapter = object : PagerAdapter() {
            // Returns the page already in the layout instead of inflating one, so the page count
            // and order follow the pager's XML children.
            override fun instantiateItem(container: ViewGroup, position: Int): View = container.getChildAt(position)

            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

            override fun getCount(): Int = pager.childCount

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Pages stay in the layout, nothing to remove
            }
        }
        // Drag directions are 0 and swipe is START only, so items cannot be reordered and can only
        // be swiped toward the start edge.
        val swipeHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START) {
            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Every holder is cast to NotificationViewHolder. An unbound holder or a
                // non-dismissable notification gets 0, which disables swiping for that row.
                val holder = viewHolder as NotificationListAdapter.NotificationViewHolder
                return holder.notification?.let {
                    if (it.isDismissable) ItemTouchHelper.START else 0
                } ?: 0
            }

            // Dragging is never allowed, so no move is ever accepted.
            override fun onMove(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                (viewHolder as NotificationListAdapter.NotificationViewHolder).notification?.let {
                    // The adapter is not changed here. Any removal of the row is left to whatever
                    // consumes the subject.
                    notificationSubject.onNext(it)
                }
            }

            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Place the card under the swiped item and fade it in with the swipe distance
                    val layoutParams = cardUnder.layoutParams
                    layoutParams.height = viewHolder.itemView.height
                    cardUnder.layoutParams = layoutParams

                    // The item's y is relative to its RecyclerView, so the list's own y is added
                    // to place the card at the same height within the list's parent.
                    cardUnder.y = viewHolder.itemView.y + recyclerView.y

                    // Alpha reaches 1 once the item has moved a third of its width. For example, a
                    // 900 px item swiped 150 px gives 150 / 297, about 0.51.
                    val alpha = abs(dX) / (viewHolder.itemView.width * 0.33f)
                    cardUnder.alpha = alpha
                } else {
                    // Any non-swipe state, such as idle or drag, hides the background card.
                    cardUnder.alpha = 0f
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Hides the card once the swipe ends or is cancelled, so it does not linger over
                // the list.
                cardUnder.alpha = 0f
            }
        })
        lists.forEach {
            it.addItemDecoration(VerticalSpacingItemDecoration(cardsVerticalOffset.toInt()))
            it.layoutManager = LinearLayoutManager(this)

        }
        lists[0].adapter = fullListAdapter
        lists[1].adapter = updatesListAdapter
        lists[2].adapter = promosListAdapter

        tabs
            .selections()
            .map { it.position }
            .subscribe { tabPosition ->
                pager.currentItem = tabPosition
                // The helper is only ever attached to the list of the selected tab, and attaching
                // it to a new list detaches it from the previous one.
                swipeHelper.attachToRecyclerView(lists[tabPosition])
            }

        // Bound after the adapters are set, so presenter calls to the show methods have a ready
        // list to fill.
        presenter.bind(this)

        showNotifications(listOf(PushNotification(0, Date(), "", "", "")))
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.unbind()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }

        // Returns true for every menu item, so all menu selections count as handled. Only home
        // closes the screen.
        return true
    }

    override fun showNotifications(notifications: List<PushNotification>) {
        // Each show method resets its page's LoadingView through renderLoadingState and then gives
        // the list to that page's adapter.
        loadingViewAll.renderLoadingState()
        fullListAdapter.notifications = notifications
    }

    override fun showEmptyState() {
        // The all, updates and promos pages use the same empty-state image and texts through
        // renderEmptyState.
        renderEmptyState(loadingViewAll)
    }

    override fun showDefaultNotifications(notifications: List<PushNotification>) {
        loadingViewUpdates.renderLoadingState()
        updatesListAdapter.notifications = notifications
    }

    override fun hideDefaultNotifications() {
        renderEmptyState(loadingViewUpdates)
    }

    override fun showPromoNotifications(notifications: List<PushNotification>) {
        loadingViewPromos.renderLoadingState()
        promosListAdapter.notifications = notifications
    }

    override fun hidePromoNotifications() {
        renderEmptyState(loadingViewPromos)
    }

    private fun renderEmptyState(loadingView: LoadingView) {
        loadingView.render(
            imageRes = R.drawable.ic_notifications_none_white_40dp,
            title = getString(R.string.history_screen_empty_title),
            subtitle = getString(R.string.history_screen_empty_description)
        )
    }

    override fun finish() {
        super.finish()

        // Every call to finish, including the home button path, ends with the exit animation.
        animateScreenExit()
    }
}
