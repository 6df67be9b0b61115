/*
 * Displays the summary of one ride: its time, the user's role, a money breakdown, route times and
 * addresses, and a list of carpoolers. After Dagger injection in onCreate, the activity attaches
 * itself to RideSummaryPresenter as a passive view. getTrip and getRatings expose the launching
 * Intent's extras, and the show* callbacks fill the widgets. The companion Launcher writes those
 * extras, so its keys must match what onCreate, getTrip and getRatings read. The isAfterRating
 * flag is read once in onCreate and chooses both the toolbar icon and whether screen transitions
 * play on opening and closing.
 */
package org.lorvalia.android.drive.active

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.util.Date
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.common.extension.formatTime
import org.lorvalia.android.common.extension.getSerializableList
import org.lorvalia.android.common.extension.putSerializableList
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.wallet.model.Money

class RideSummaryActivity : AppCompatActivity(), RideSummaryPresenter.RideSummaryView {

    @Inject
    lateinit var presenter: RideSummaryPresenter

    val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val scrollView by bindView<NestedScrollView>(R.id.summary_scroll_view)

    val timeText by bindView<TextView>(R.id.summary_time)
    val roleIcon by bindView<ImageView>(R.id.summary_role_icon)
    val headerStatusText by bindView<TextView>(R.id.summary_header_status)
    val headerSumText by bindView<TextView>(R.id.summary_header_sum_text)
    val headerSumAmountText by bindView<TextView>(R.id.summary_header_sum_amount)
    /**
     * Hidden by showCancelled and showExpired, so no carpooler list shows for those rides.
     */
    val carpoolersGroup by bindView<Group>(R.id.summary_carpoolers_group)

    /**
     * The three rows are generic slots that each fare layout relabels: the passenger layout fills
     * two rows and hides the third, and the driver layout fills all three.
     */
    val firstRowGroup by bindView<Group>(R.id.summary_1st_group)
    val firstRowText by bindView<TextView>(R.id.summary_1st_text)
    val firstRowAmountText by bindView<TextView>(R.id.summary_1st_amount)
    val secondRowGroup by bindView<Group>(R.id.summary_2nd_group)
    val secondRowText by bindView<TextView>(R.id.summary_2nd_text)
    val secondRowAmountText by bindView<TextView>(R.id.summary_2nd_amount)
    val thirdRowGroup by bindView<Group>(R.id.summary_3rd_group)
    val thirdRowText by bindView<TextView>(R.id.summary_3rd_text)
    val thirdRowAmountText by bindView<TextView>(R.id.summary_3rd_amount)

    val routeStartTimeText by bindView<TextView>(R.id.summary_route_start_time)
    val routeFinishTimeText by bindView<TextView>(R.id.summary_route_finish_time)
    val routeOriginText by bindView<TextView>(R.id.summary_route_origin)
    val routeDestinationText by bindView<TextView>(R.id.summary_route_destination)

    val carpoolersText by bindView<TextView>(R.id.summary_carpoolers)
    val list by bindView<RecyclerView>(R.id.summary_carpoolers_list)
    private val carpoolersAdapter = SummaryUserAdapter()

    /**
     * Stays false until onCreate reads the extra; finish() relies on it to decide on the back
     * transition.
     */
    private var isAfterRating = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_summary)

        DaggerActiveDriveComponent.builder()
                .appComponent((application as App).component)
                .build()
                .inject(this)

        // The `!!` throws if the activity is started without extras; intents from createIntent
        // always carry this flag and the trip.
        isAfterRating = intent.extras!!.getBoolean(KEY_IS_AFTER_RATING)
        setSupportActionBar(toolbar)
        // Only after rating is the up arrow swapped for a close icon; either way, pressing it goes
        // through onBackPressed.
        if (isAfterRating) {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.ride_summary)

        setupRecyclerView()

        // Attaching comes last so any show* call made during attach finds the widgets bound and
        // the adapter already set.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate so the presenter holds no reference to a destroyed
        // activity.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home is routed through onBackPressed so that closing by the toolbar takes the same
            // path, including finish(), as the system back button. Every item is reported as
            // handled.
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    private fun setupRecyclerView() {
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The `!!` fails fast if the divider drawable cannot be resolved.
        val drawable = AppCompatResources.getDrawable(this, R.drawable.divider_padding)!!
        dividerItemDecoration.setDrawable(drawable)
        list.addItemDecoration(dividerItemDecoration)
        list.adapter = carpoolersAdapter
    }

    /**
     * If KEY_TRIP is missing, the null result fails the cast to the non-null Trip type and throws.
     */
    override fun getTrip(): Trip = intent.extras!!.getSerializable(KEY_TRIP) as Trip

    /**
     * Returns null when the launcher wrote no users extra.
     */
    override fun getRatings(): List<RateTripWrapper>? = intent.extras!!.getSerializableList<RateTripWrapper>(KEY_USERS)

    override fun showTime(time: Date) {
        timeText.text = formatDayAndTime(time.time, this)
    }

    override fun showRole(role: TripRole) {
        when (role) {
            TripRole.PAX -> roleIcon.setImageResource(R.drawable.ic_passenger_grey_24dp)
            TripRole.DAX -> roleIcon.setImageResource(R.drawable.ic_car_grey_24dp)
        }
    }

    /**
     * Passenger layout: the header shows the total paid in black, row one shows the fee and row
     * two shows the driver's share. Row three is hidden because this layout has only two parts.
     */
    override fun showPaxFare(passengerPaid: Money, transactionFee: Money, driverGets: Money) {
        headerSumText.text = getString(R.string.summary_you_gave)
        headerSumAmountText.text = passengerPaid.formatted
        headerSumAmountText.setTextColor(ContextCompat.getColor(this, R.color.black))

        firstRowText.text = getString(R.string.summary_transaction_fee)
        firstRowAmountText.text = transactionFee.formatted

        secondRowText.text = getString(R.string.summary_driver_gets)
        secondRowAmountText.text = driverGets.formatted

        thirdRowGroup.visibility = View.GONE
    }

    /**
     * Driver layout: the header shows the total in the success colour, and the three rows split it
     * into wallet, cash and pending parts.
     */
    override fun showDriverEarnings(driverGot: Money, viaWallet: Money, inCash: Money, pending: Money) {
        headerSumText.text = getString(R.string.summary_you_get)
        headerSumAmountText.text = driverGot.formatted
        headerSumAmountText.setTextColor(ContextCompat.getColor(this, R.color.success))

        firstRowText.text = getString(R.string.summary_via_wallet)
        firstRowAmountText.text = viaWallet.formatted

        secondRowText.text = getString(R.string.summary_in_cash)
        secondRowAmountText.text = inCash.formatted

        thirdRowText.text = getString(R.string.summary_pending_payment)
        thirdRowAmountText.text = pending.formatted
    }

    /**
     * A null finish date leaves the finish time blank instead of formatting a missing value.
     */
    override fun showStartAndEnd(start: Date, date: Date?) {
        routeStartTimeText.text = formatTime(start.time, this)
        routeFinishTimeText.text = date?.let { formatTime(it.time, this) } ?: ""
    }

    override fun showAddresses(origin: String, destination: String) {
        routeOriginText.text = origin
        routeDestinationText.text = destination
    }

    /**
     * The list heading is picked from the role, and assigning trips hands the whole list to the
     * adapter.
     */
    override fun showRatings(role: TripRole, carpoolers: List<RateTripWrapper>) {
        carpoolersText.text = when (role) {
            TripRole.DAX -> getString(R.string.role_driver)
            TripRole.PAX -> getString(R.string.passengers)
        }
        carpoolersAdapter.trips = carpoolers
    }

    /**
     * Cancelled and expired differ only in the title, the badge text and the badge background;
     * both hide the carpoolers and every amount.
     */
    override fun showCancelled() {
        headerSumText.setText(R.string.ride_summary_cancelled_title)
        headerStatusText.setText(R.string.ride_summary_cancelled_badge_text)
        headerStatusText.background = ContextCompat.getDrawable(this, R.drawable.badge_background_grey)
        headerStatusText.visibility = View.VISIBLE
        carpoolersGroup.visibility = View.GONE
        hideAmountRows()
    }

    /**
     * Clears the header amount and all three rows, which leaves only the status title and badge.
     */
    private fun hideAmountRows() {
        headerSumAmountText.visibility = View.GONE
        firstRowGroup.visibility = View.GONE
        secondRowGroup.visibility = View.GONE
        thirdRowGroup.visibility = View.GONE
    }

    override fun showExpired() {
        headerSumText.setText(R.string.ride_summary_expired_title)
        headerStatusText.setText(R.string.ride_summary_expired_badge_text)
        headerStatusText.background = ContextCompat.getDrawable(this, R.drawable.badge_background_warning)
        headerStatusText.visibility = View.VISIBLE
        carpoolersGroup.visibility = View.GONE
        hideAmountRows()
    }

    /**
     * Every close path comes through here, including the toolbar's home button by way of
     * onBackPressed.
     */
    override fun finish() {
        super.finish()
        // The screen opened right after rating was started without a forward transition
        if (!isAfterRating) {
            transitionBack()
        }
    }

    companion object Launcher {
        /**
         * The key strings are shared by the writer (createIntent) and the readers (onCreate,
         * getTrip, getRatings); changing one without the others breaks the hand-off.
         */
        private const val KEY_TRIP = "com.lorvalia.android.extras.KEY_TRIP"
        private const val KEY_IS_AFTER_RATING = "com.lorvalia.android.extras.KEY_IS_AFTER_RATING"
        private const val KEY_USERS = "com.lorvalia.android.extras.KEY_USERS"

        /**
         * With the defaults, start(activity, trip) sends no users list and sets isAfterRating to
         * false, so the forward transition plays. If the context is not an Activity, the safe cast
         * yields null and no transition runs, even when isAfterRating is false.
         */
        fun start(context: Context, trip: Trip, list: List<RateTripWrapper>? = null, isAfterRating: Boolean = false) {
            context.startActivity(createIntent(context, trip, list, isAfterRating))

            if (!isAfterRating) {
                (context as? Activity)?.transitionForward()
            }
        }

        /**
         * Builds the intent without starting it. The trip and the flag are always written, so
         * onCreate and getTrip find their extras.
         */
        fun createIntent(context: Context, trip: Trip, list: List<RateTripWrapper>?, isAfterRating: Boolean): Intent {
            val intent = Intent(context, RideSummaryActivity::class.java)
            intent.putExtra(KEY_TRIP, trip)
            intent.putExtra(KEY_IS_AFTER_RATING, isAfterRating)
            // The users extra is written only for a non-null list; without one, getRatings() gives
            // null and the presenter builds the list from the ride's confirmed invitations.
            if (list != null) intent.putSerializableList(KEY_USERS, list)
            return intent
        }
    }
}
