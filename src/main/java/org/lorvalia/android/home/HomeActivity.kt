/*
 * Hosts the home screen: a toolbar, a navigation drawer whose header and menu badges show the
 * current user, wallet balance and unread notification count, and a content area holding the trip
 * feed fragment. onCreate builds the Dagger component and injects the dependencies, binds the
 * drawer views, and then attaches both presenters. The presenters push user data, badge counts,
 * the feed and the chat icon back through the view interfaces. Drawer and toolbar selections start
 * other screens, and some of them log an analytics event first. Both presenters are detached in
 * onDestroy.
 */
package org.lorvalia.android.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zendesk.sdk.support.SupportActivity

import java.io.Serializable

import javax.inject.Inject

import org.lorvalia.android.drive.routine.RoutineListActivity
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.analytics.VerificationReminderTask
import org.lorvalia.android.chat.ChatIconPresenter
import org.lorvalia.android.chat.ConversationListActivity
import org.lorvalia.android.common.Cancelable
import org.lorvalia.android.common.extension.bindApp
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.loadUserAvatar
import org.lorvalia.android.common.module.ContextModule
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.feed.TripFeedFragment
import org.lorvalia.android.history.HistoryActivity
import org.lorvalia.android.home.di.DaggerHomeComponent
import org.lorvalia.android.home.di.HomeComponent
import org.lorvalia.android.notifications.NotificationCenterActivity
import org.lorvalia.android.profile.ProfileScreenActivity
import org.lorvalia.android.referral.ReferralActivity
import org.lorvalia.android.settings.SettingsActivity
import org.lorvalia.android.user.model.User
import org.lorvalia.android.wallet.ActualWalletScreenActivity

class HomeActivity : AppCompatActivity(),
        NavigationView.OnNavigationItemSelectedListener,
        ChatIconPresenter.ChatIconView,
        HomeActivityPresenter.HomeActivityView {

    /**
     * Launch arguments travel as a Serializable intent extra. TripFeed is the only case, and it
     * makes the presenter show the trip feed when it attaches.
     */
    sealed class Arguments : Serializable {
        object TripFeed : Arguments()
    }

    /**
     * The extra key "arguments" must match the key read by the arguments property, and the default
     * value opens the trip feed.
     */
    companion object Launcher {
        // Opens the home screen as the root of a fresh task
        fun createIntent(context: Context, arguments: Arguments = Arguments.TripFeed): Intent =
                Intent(context, HomeActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .also { it.putExtra("arguments", arguments) }
    }

    /**
     * These fields are filled by component.inject in onCreate, so reading them before that throws
     * because they are lateinit.
     */
    @Inject lateinit var presenter: HomeActivityPresenter
    @Inject lateinit var chatIconPresenter: ChatIconPresenter
    @Inject lateinit var phoneVerificationReminderTask: VerificationReminderTask
    @Inject lateinit var eventTracker: AnalyticsTracker

    /**
     * Built once in onCreate from the app component and a context module for this activity.
     */
    lateinit var component: HomeComponent

    /**
     * These drawer views are looked up once in onCreate from the navigation header and the menu
     * action views, then updated by the presenter callbacks.
     */
    private lateinit var drawerUsername: TextView
    private lateinit var drawerMoneyBadge: TextView
    private lateinit var drawerVerifiedBadge: TextView
    private lateinit var drawerAvatar: ImageView
    private lateinit var drawerClickableView: View
    private lateinit var notificationBadge: TextView

    /**
     * Null until showTripFeed runs; onBackPressed reads it to decide who handles back.
     */
    private var currentFragment: Fragment? = null

    private val navigationView: NavigationView by bindView(R.id.trip_feed_navigation_view)
    val toolbar: Toolbar by bindView(R.id.toolbar)
    private val drawerLayout: DrawerLayout by bindView(R.id.drawer_layout)

    val app: App by bindApp()

    /**
     * The drawable applied whenever the options menu is built; setChatIcon replaces it.
     */
    private var chatIconRes = R.drawable.ic_chat_grey_24dp

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.home_activity)

        // Injection has to finish here, before the presenters are attached at the end of onCreate.
        component = DaggerHomeComponent.builder()
                .setCommonModule(ContextModule(this))
                .setAppComponent(app.component)
                .build()
                .also { it.inject(this) }

        setSupportActionBar(toolbar)
        // The up indicator is swapped for a menu icon, so the home button opens the drawer (see
        // onOptionsItemSelected).
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_menu_grey_24dp)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.trip_feed_screen_title)

        navigationView.setNavigationItemSelectedListener(this)

        // Both badges live inside the action views of the wallet and notification menu items, and
        // the header views come from header 0. The !! and the casts throw if the menu or header
        // layout lacks these views.
        drawerMoneyBadge = navigationView.menu.findItem(R.id.drawer_wallet).actionView!!.findViewById<View>(R.id.action_badge_text) as TextView
        drawerVerifiedBadge = navigationView.getHeaderView(0).findViewById<View>(R.id.drawer_verified_badge) as TextView
        drawerClickableView = navigationView.getHeaderView(0).findViewById(R.id.drawer_clickable_view)!!
        drawerAvatar = navigationView.getHeaderView(0).findViewById<View>(R.id.drawer_header_avatar) as ImageView
        drawerUsername = navigationView.getHeaderView(0).findViewById<View>(R.id.drawer_header_name) as TextView
        notificationBadge = navigationView.menu.findItem(R.id.drawer_notification_center).actionView!!.findViewById<View>(R.id.action_badge_text) as TextView

        applyStatusBarColor()

        // Attached last because attachView can call showTripFeed and the view callbacks straight
        // away, and those need the views bound above.
        presenter.attachView(this)
        chatIconPresenter.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the reminder task runs again whenever the user returns to this
        // screen.
        phoneVerificationReminderTask.run()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        chatIconPresenter.detachView()
    }

    /**
     * Order matters: a Cancelable fragment takes the back press even while the drawer is open. The
     * drawer is closed only when the fragment is not Cancelable, and default back handling runs
     * only when neither case applies.
     */
    override fun onBackPressed() {
        when {
            currentFragment is Cancelable -> (currentFragment as Cancelable).cancel()
            drawerLayout.isDrawerOpen(Gravity.START) -> drawerLayout.closeDrawer(Gravity.START)
            else -> super.onBackPressed()
        }
    }

    private fun applyStatusBarColor() {
        // Reads colorPrimaryDark from the theme. If it does not resolve, getColor returns the
        // default 0 (transparent). The array must be recycled after reading.
        val array = obtainStyledAttributes(TypedValue().data, intArrayOf(R.attr.colorPrimaryDark))
        val color = array.getColor(0, 0)
        array.recycle()
        drawerLayout.setStatusBarBackgroundColor(color)
    }

    /**
     * Runs again after each invalidateOptionsMenu call, so the chat item always shows the latest
     * chatIconRes.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.trip_feed_menu, menu)
        val chatMenuItem = menu.findItem(R.id.option_chat)
        // AppCompatResources is used so vector drawables load on older platform versions.
        chatMenuItem.setIcon(android.support.v7.content.res.AppCompatResources.getDrawable(this, chatIconRes))
        return true
    }

    /**
     * The drawer closes for every item, including unknown ids, which do nothing else. Returning
     * true marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawerLayout.closeDrawer(Gravity.START)
        when (item.itemId) {
            R.id.drawer_new_trip -> {
                // The string arguments label the analytics event with what was created and where
                // it was opened from.
                eventTracker.rideCreateTracker.trackRideCreateView("New", "Menu")
                DriveActivity.start(this)
            }
            R.id.drawer_wallet -> ActualWalletScreenActivity.start(this)
            R.id.drawer_ride_history -> HistoryActivity.start(this)
            R.id.drawer_notification_center -> NotificationCenterActivity.start(this)
            R.id.drawer_ride_routines -> {
                eventTracker.routineTracker.trackRoutinesView("Menu")
                RoutineListActivity.start(this)
            }
            R.id.drawer_settings -> {
                eventTracker.settingsTracker.trackSettingsView()
                SettingsActivity.start(this)
            }
            R.id.drawer_share -> {
                eventTracker.referralTracker.trackEarnFreeRidesClicked()
                ReferralActivity.start(this)
            }
            R.id.drawer_customer_care -> showCustomerCare()
        }
        return true
    }

    private fun showCustomerCare() {
        SupportActivity.Builder().show(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // android.R.id.home is the menu icon set in onCreate, and here it opens the drawer
            // instead of navigating up.
            android.R.id.home -> drawerLayout.openDrawer(Gravity.START)
            R.id.option_chat -> ConversationListActivity.start(this)
            R.id.option_routine -> {
                eventTracker.routineTracker.trackRoutinesView("RideFeed")
                RoutineListActivity.start(this)
            }
        }
        return true
    }

    /**
     * Read from the launch intent on each access. The cast throws if the activity was started
     * without the "arguments" extra, so launches must go through createIntent.
     */
    override val arguments: Arguments get() = intent.getSerializableExtra("arguments") as Arguments

    /**
     * Called for each distinct user the presenter receives. The money badge becomes visible once a
     * user is known.
     */
    override fun showUser(user: User) {
        drawerUsername.text = user.firstName
        drawerMoneyBadge.visibility = View.VISIBLE
        drawerMoneyBadge.text = user.wallet.balance.formatted
        drawerAvatar.loadUserAvatar(user, openProfileOnClick = false)

        // The listener is replaced on every call, so it always opens the profile of the latest
        // user shown.
        drawerClickableView.setOnClickListener {
            eventTracker.settingsTracker.trackSettingsProfileView()
            ProfileScreenActivity.start(this, user.id)
        }

        if (user.isVerified) {
            drawerVerifiedBadge.setText(R.string.user_verified)
            drawerVerifiedBadge.setBackgroundResource(R.drawable.badge_background_rating)
        } else {
            drawerVerifiedBadge.setText(R.string.user_not_verified)
            drawerVerifiedBadge.setBackgroundResource(R.drawable.badge_background_grey)
        }
    }

    /**
     * Any count of zero or less hides the badge. For example, 3 shows "3" and 0 sets it to GONE.
     */
    override fun showNotificationBadge(count: Int) {
        if (count > 0) {
            notificationBadge.visibility = View.VISIBLE
            notificationBadge.text = count.toString()
        } else {
            notificationBadge.visibility = View.GONE
        }
    }

    /**
     * Each call creates a new fragment that replaces the content of home_content. The reference is
     * kept so back presses can reach it.
     */
    override fun showTripFeed() {
        currentFragment = TripFeedFragment.newInstance()
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.home_content, currentFragment!!)
                .commit()
    }

    /**
     * invalidateOptionsMenu leads to onCreateOptionsMenu, which applies the new icon.
     */
    override fun setChatIcon(res: Int) {
        chatIconRes = res
        invalidateOptionsMenu()
    }
}
