/*
 * Shows one booked trip as a map with route lines and markers, a horizontal strip of trip cards
 * over the map, a two-page pager for the route and its matches, and one action button. The
 * fragment is a passive view: the presenter calls its show, hide and navigation methods, and every
 * user input (taps, swipes, tab changes, dialog results and adapter events) goes back through
 * actions() as one merged stream. onViewCreated wires the lists and tabs first. It waits for the
 * map before binding input streams, creating the route layers and attaching the presenter, so
 * presenter calls never reach uninitialized polylines. Each content update is pushed to three
 * adapters at once, so the matches list, the card strip and the expanded dialog always show the
 * same items.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.chat.ConversationActivity
import org.lorvalia.android.chat.ConversationListActivity
import org.lorvalia.android.drive.edit.EditRideScreenActivity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.support.v7.widget.Toolbar
import android.support.v7.widget.LinearSnapHelper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.maps.GoogleMap
import com.jakewharton.rxbinding2.support.design.widget.selections
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v7.widget.scrollStateChanges
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Date
import org.lorvalia.android.R
import org.lorvalia.android.chat.ChatIconPresenter
import org.lorvalia.android.common.EndlessScrollListener
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.SpacingItemDecoration
import org.lorvalia.android.common.extension.bindActivity
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.dataChanges
import org.lorvalia.android.common.extension.findFirstVisiblePosition
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.common.extension.attachTabStyling
import org.lorvalia.android.common.extension.setTabIcons
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.extension.zoomToWaypoints
import org.lorvalia.android.common.map.route.RouteAnimatedPolyline
import org.lorvalia.android.common.ui.dialog.dismiss.DismissBottomSheet
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.active.DriveStartNotifyDialog
import org.lorvalia.android.drive.active.InformationDialog
import org.lorvalia.android.drive.active.RatingActivity
import org.lorvalia.android.drive.active.RideSummaryActivity
import org.lorvalia.android.drive.active.SimpleConfirmationDialog
import org.lorvalia.android.drive.book.di.BookModule
import org.lorvalia.android.drive.book.di.BookCardListener
import org.lorvalia.android.drive.book.di.DaggerDriveBookComponent
import org.lorvalia.android.drive.book.viewFactory.DriveViewFactory
import org.lorvalia.android.drive.book.viewFactory.DriveDetailsViewFactory
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.PaymentMethod
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.profile.ProfileScreenActivity
import org.lorvalia.android.user.model.User

class DriveDetailsFragment : Fragment(), ChatIconPresenter.ChatIconView, DriveDetailsPresenter.DriveDetailsView {

    companion object {
        /**
         * Bundle key for the BookTrip arguments; newInstance writes under it and getTripArguments
         * reads under it, so both must use the same key.
         */
        private val argumentKey = "org.lorvalia.android.extras.ARGUMENT"

        /**
         * Keeps the trip arguments in the fragment's argument bundle rather than a field, because
         * Android restores that bundle when it recreates the fragment through its no-arg
         * constructor.
         */
        fun newInstance(arguments: DriveActivity.Arguments.BookTrip) = DriveDetailsFragment().apply {
            Bundle().apply {
                putSerializable(argumentKey, arguments)
            }.let {
                this.arguments = it
            }
        }
    }

    /**
     * Gets the same list as the two recycler adapters in showContentList, and its events are
     * merged into actions(). Nothing in this class assigns it, so it must be set before either of
     * those runs.
     */
    lateinit var expandedPagerAdapter: DriveDetailsAdapter

    lateinit var presenter: DriveDetailsPresenter
    lateinit var chatIconPresenter: ChatIconPresenter

    /**
     * Created only in initMap once the map is ready. showRoute and clearMap read these layers, so
     * calling either before the map callback throws UninitializedPropertyAccessException.
     */
    private lateinit var solidMainRoutingLayer: RouteAnimatedPolyline
    private lateinit var solidAlternativeRouteLayer: RouteAnimatedPolyline
    private val parentActivity: DriveActivity by bindActivity()
    private val actionButton: Button by bindView(R.id.drive_details_action_button)
    private val layoutListHeader: LinearLayout by bindView(R.id.drive_details_matches_list_header)
    private val matchedRecyclerView: RecyclerView by bindView(R.id.drive_details_matches_list_recyclerview)
    private val mapRecyclerView: RecyclerView by bindView(R.id.drive_details_map_recycler_view)
    /**
     * mapPadding is the margin used when zooming to waypoints; mapPaddingTop is added to the
     * toolbar height in updateBottomPadding.
     */
    private val mapPadding by bindDimen(R.dimen.drive_details_map_padding)
    private val mapPaddingTop by bindDimen(R.dimen.drive_details_map_padding_top)
    private val marginBetweenCards by bindDimen(R.dimen.drive_details_card_side_margin)
    private val swipeRefresh: SwipeRefreshLayout by bindView(R.id.swipe_refresh)
    private val loadingDialog by lazy { LoadingDialog(parentActivity) }
    private val driveDetailsTabBarHeight by bindDimen(R.dimen.drive_details_tab_bar_height)
    private val progressBar: ProgressBar by bindView(R.id.drive_details_progressbar)

    private val toolbar: Toolbar by bindView(R.id.drive_details_toolbar)

    private val txtListHeaderFromAddress: TextView by bindView(R.id.drive_details_matches_list_from_address)
    private val txtListHeaderToAddress: TextView by bindView(R.id.drive_details_matches_list_to_address)
    private val viewpager: ViewPager by bindView(R.id.drive_details_tabs_viewpager)
    private val tabLayout: TabLayout by bindView(R.id.drive_details_tab_layout)

    /**
     * Both adapters hold the same list with different view factories: matchedAdapter fills the
     * vertical matches list, and routeAdapter fills the horizontal card strip that getSelectedTrip
     * and contentStream read from.
     */
    private val matchedAdapter = DriveDetailsAdapter(DriveViewFactory())
    private val routeAdapter = DriveDetailsAdapter(DriveDetailsViewFactory())
    private val driveDetailsCardHeight by bindDimen(R.dimen.drive_details_card_height)
    private val grid2 by bindDimen(R.dimen.grid_2)
    private val actionButtonHeight by bindDimen(R.dimen.grid_7)

    /**
     * Set only by collapseDetails and never reset to null; showMessage checks isVisible, not null,
     * to choose between a toast and a snackbar.
     */
    private var expandedCardsDialog: ExpandedCardsListDialogFragment? = null
    lateinit var dismissBottomSheetDialog: DismissBottomSheet

    lateinit var component: BookCardListener

    /**
     * Starts as an already-disposed Disposable, so onDestroyView can always call dispose on it
     * without a null check.
     */
    private var subscription: Disposable = Disposables.disposed()
    /**
     * Every event raised by the view goes through this subject. Being a PublishSubject, it drops
     * events emitted before the presenter subscribes to actions().
     */
    private val actionSubject: PublishSubject<DriveDetailsEvent> = PublishSubject.create()

    /**
     * Kept so that onCreateOptionsMenu can reapply the latest icon each time setChatIcon
     * invalidates and rebuilds the menu.
     */
    private var chatIconRes = R.drawable.ic_chat_grey_24dp
    /**
     * A BehaviorSubject, so subscribers in editTripClicks and setEditEnabled get the current edit
     * item even if the menu was inflated before they subscribed, and get each new item when the
     * menu is inflated again.
     */
    private val editMenuItemSubject = BehaviorSubject.create<MenuItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.drive_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        component = DaggerDriveBookComponent.builder()
                .driveBookModule(BookModule())
                .parentComponent(parentActivity.component)
                .build()

        // Must run before presenter, chatIconPresenter, expandedPagerAdapter or
        // dismissBottomSheetDialog are used, since nothing else in this class assigns those
        // lateinit fields.
        component.inject(this)

        parentActivity.setSupportActionBar(toolbar)
        // The `!!` holds because setSupportActionBar has just installed the toolbar as the action
        // bar.
        parentActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupSwipeRefresh()

        setupTabs()
        setupMatchesList(matchedRecyclerView)
        setupMapList(mapRecyclerView)
        chatIconPresenter.attachView(this)

        // The order inside the callback matters: user streams are bound first, initMap creates the
        // route layers next, and only then is the presenter attached, so its first showRoute or
        // clearMap call finds initialized layers.
        subscription =
                parentActivity.mapLayer.mapReady().subscribe { map ->
                    bindUserActionStreams()
                    initMap(map)
                    presenter.attachView(this)
                }
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.success))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops a map-ready callback that arrives late from binding streams and
        // attaching the presenter to a destroyed view.
        subscription.dispose()
        presenter.detachView()
        chatIconPresenter.detachView()
    }

    private fun initMap(map: GoogleMap) {
        solidMainRoutingLayer = RouteAnimatedPolyline(requireContext(), map, 2, RouteAnimatedPolyline.RouteStyle.PrimaryRouteStyle)
        solidAlternativeRouteLayer = RouteAnimatedPolyline(requireContext(), map, 1, RouteAnimatedPolyline.RouteStyle.AlternativeRouteStyle)
    }

    /**
     * The pager creates no pages. instantiateItem returns the layout's existing child 0 or 1, and
     * isViewFromObject compares by identity because the returned object is that view itself.
     */
    private fun setupTabs() {
        // Both pages are static children of the view pager: the route page and the matches page
        viewpager.adapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return if (position == 0) {
                    container.getChildAt(0)
                } else {
                    container.getChildAt(1)
                }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            override fun getCount(): Int = 2

            override fun getPageTitle(position: Int): CharSequence =
                requireContext().getString(
                        if (position == 0) R.string.drive_details_route_tab else R.string.drive_details_matches_tab
                )
        }
        // Tab index 0 is reported as RouteTabSelected and index 1 as MatchesTabSelected; getCount
        // is 2, so no other position occurs.
        tabLayout.selections().subscribe {
            when (it.position) {
                0 -> actionSubject.onNext(TabAction.RouteTabSelected)
                1 -> actionSubject.onNext(TabAction.MatchesTabSelected)
            }
        }
        // setupWithViewPager rebuilds the tabs from the adapter titles, so styling and icons are
        // applied after it; icons set earlier would be lost.
        tabLayout.setupWithViewPager(viewpager)
        tabLayout.attachTabStyling()
        tabLayout.setTabIcons(R.drawable.ic_route_grey_24dp, R.drawable.ic_passenger_grey_24dp)
    }

    override fun showTripDetails(trip: Trip) {
        EditRideScreenActivity.start(parentActivity, trip)
    }

    /**
     * flatMap turns every emitted menu item into its click stream, so clicks keep arriving after
     * the menu is inflated again.
     */
    override fun editTripClicks(): Observable<Unit> = editMenuItemSubject.flatMap { it.clicks() }

    private fun setupMatchesList(view: RecyclerView) {
        // Turning off change animations makes item updates rebind in place with no crossfade. The
        // cast holds for the default DefaultItemAnimator, which is a SimpleItemAnimator.
        view.layoutManager = LinearLayoutManager(context)
        (view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        view.adapter = matchedAdapter
    }

    private fun setupMapList(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        (view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        view.addItemDecoration(SpacingItemDecoration(marginBetweenCards.toInt()))
        view.adapter = routeAdapter

        // The snap helper settles the strip on a card after each fling; the idle-scroll stream in
        // bindUserActionStreams then reads the first visible position as the selected card.
        LinearSnapHelper().attachToRecyclerView(view)
    }

    /**
     * Runs again after each invalidateOptionsMenu. Each run pushes the fresh edit item into
     * editMenuItemSubject and applies the stored chatIconRes.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.drive_details_menu, menu)
        val menuItem = menu.findItem(R.id.trip_card_edit)
        editMenuItemSubject.onNext(menuItem)
        val chatItem = menu.findItem(R.id.drive_details_menu_chat)
        activity?.let {
            chatItem.icon = AppCompatResources.getDrawable(it, chatIconRes)
        }
    }

    /**
     * Home finishes the activity and returns true. Cancel and chat start their flow, then fall
     * through to super, whose default result is false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity!!.finish()
                return true
            }
            R.id.drive_details_menu_cancel -> showCancelTripDialog()
            R.id.drive_details_menu_chat -> ConversationListActivity.start(requireContext())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The second tab's icon depends on the role: DAX gets the passenger icon, any other role gets
     * the car icon.
     */
    override fun showRole(role: TripRole) {
        tabLayout.setTabIcons(R.drawable.ic_route_grey_24dp,
                if (role == TripRole.DAX) R.drawable.ic_passenger_grey_24dp else R.drawable.ic_car_grey_24dp)
    }

    override fun setEditEnabled(enabled: Boolean) {
        // Each call adds a new subscription. Visibility is applied to the current item right away
        // if the menu exists, and again to every item emitted later.
        editMenuItemSubject.subscribe {
            it.isVisible = enabled
        }
    }

    override fun openProfileScreen(user: User): Maybe<User> = ProfileScreenActivity.awaitUserResult(parentActivity, user.id)

    /**
     * Sets the top padding as well as the bottom one. For example, with card 120, grid2 16, button
     * 56, mapPaddingTop 8, toolbar height 56 and tab bar 48, all shown: bottom = (120+16)+(56+16)
     * = 208 and top = 8+56+48 = 112; hiding the tabs makes top 64.
     */
    private fun updateBottomPadding() {
        val bottomOfMap = if (mapRecyclerView.visibility == View.VISIBLE) driveDetailsCardHeight.toInt() + grid2.toInt() else 0
        val bottomOfActionButton = if (actionButton.visibility == View.VISIBLE) actionButtonHeight.toInt() + grid2.toInt() else 0
        val heightOfToolbar = mapPaddingTop.toInt() + toolbar.layoutParams.height
        val heightOfTabLayout = if (tabLayout.visibility == View.VISIBLE) driveDetailsTabBarHeight.toInt() else 0
        parentActivity.setMapPadding(0, heightOfToolbar + heightOfTabLayout, 0, bottomOfMap + bottomOfActionButton)
    }

    /**
     * Maps raw inputs to events: pull-to-refresh sends RetryAction, the button sends
     * PrimaryAction, and a marker tap sends MarkerSelectedAction.
     */
    private fun bindUserActionStreams() {
        swipeRefresh.refreshes()
                .subscribe { actionSubject.onNext(BookingAction.RetryAction) }

        actionButton.clicks()
                .subscribe { actionSubject.onNext(BookingAction.PrimaryAction) }

        // Returning false leaves the map's default marker-click handling (camera move, info
        // window) in place after the event is sent.
        parentActivity.mapLayer.withMap { setOnMarkerClickListener { actionSubject.onNext(MarkerAction.MarkerSelectedAction(it)); false } }

        // Waits for the first list change that shows a content card, then adds every idle scroll
        // state. The merged stream passes through contentStream again so each emission reads the
        // card visible at that moment and opens its trip.
        val firstContent = routeAdapter.dataChanges().compose { upstream -> contentStream(upstream) }.take(1L)
        Observable.merge(firstContent, mapRecyclerView.scrollStateChanges().filter { it == RecyclerView.SCROLL_STATE_IDLE })
                .compose { upstream -> contentStream(upstream) }
                .subscribe { content -> actionSubject.onNext(TripOnlyAction.TripOnlyOpenAction(content.trip)) }

        // Both lists get a load-more listener, and a load-more from either list sends the same
        // RefreshAction.
        val mapScrollListener = EndlessScrollListener(mapRecyclerView.layoutManager)
        val matchedScrollListener = EndlessScrollListener(matchedRecyclerView.layoutManager)
        mapRecyclerView.addOnScrollListener(mapScrollListener)
        matchedRecyclerView.addOnScrollListener(matchedScrollListener)
        Observable
                .merge(mapScrollListener.loadMoreSubject, matchedScrollListener.loadMoreSubject)
                .subscribe { actionSubject.onNext(BookingAction.RefreshAction) }
    }

    // Maps each upstream emission to the trip card currently shown in the map list
    private fun <T> contentStream(upstream: Observable<T>): Observable<DriveDetailsWrapper.Content> =
        upstream.filter { routeAdapter.items.isNotEmpty() }
                .map { mapRecyclerView.findFirstVisiblePosition() }
                .filter { it in 0 until routeAdapter.items.size }
                .map { routeAdapter.items[it] }
                .ofType(DriveDetailsWrapper.Content::class.java)

    /**
     * All four values depend on the payment method, and each when covers the enum without an else,
     * so adding a method means updating each branch. Only a BUTTON_CLICK result sends PayAction;
     * any other result is ignored.
     */
    override fun showPayment(price: String, paymentMethod: PaymentMethod, driver: User) {
        val style = InformationDialog.Style.SUCCESS
        val title = getString(R.string.payment_confirmation_title)
        val message = when (paymentMethod) {
            PaymentMethod.CASH -> getString(R.string.payment_confirmation_cash_title, price)
            PaymentMethod.WALLET -> getString(R.string.payment_confirmation_wallet_title, price, driver.firstName)
        }
        val body = when (paymentMethod) {
            PaymentMethod.CASH -> getString(R.string.payment_confirmation_cash_body)
            PaymentMethod.WALLET -> getString(R.string.payment_confirmation_wallet_body)
        }

        val confirm = when (paymentMethod) {
            PaymentMethod.CASH -> getString(R.string.action_confirm)
            PaymentMethod.WALLET -> getString(R.string.action_send)
        }

        val drawableRes = when (paymentMethod) {
            PaymentMethod.CASH -> R.drawable.ic_cash_payment_white_48dp
            PaymentMethod.WALLET -> R.drawable.ic_wallet_payment_white_48dp
        }

        val back = getString(R.string.back)

        InformationDialog(requireContext(), InformationDialog.Model(
                style = style,
                title = title,
                imageRes = drawableRes,
                bodyTitle = message,
                bodyMessage = body,
                primaryButtonText = confirm,
                secondaryButtonText = back
        )).observeResult()
                .filter { it == InformationDialog.Result.BUTTON_CLICK }
                .subscribe { _ -> actionSubject.onNext(BookingAction.PayAction) }
    }

    override fun showPaymentMethod(paymentMethod: PaymentMethod?) {
        // A null method shows nothing. Otherwise the dialog has only an OK button, and its result
        // is subscribed to but ignored.
        if (paymentMethod == null) return
        val style = InformationDialog.Style.SUCCESS
        val title = getString(R.string.payment_information_title)
        val message = when (paymentMethod) {
            PaymentMethod.CASH -> getString(R.string.payment_information_cash_title)
            PaymentMethod.WALLET -> getString(R.string.payment_information_wallet_title)
        }
        val body = when (paymentMethod) {
            PaymentMethod.CASH -> getString(R.string.payment_information_cash_body)
            PaymentMethod.WALLET -> getString(R.string.payment_information_wallet_body)
        }

        val drawableRes = when (paymentMethod) {
            PaymentMethod.CASH -> R.drawable.ic_cash_payment_white_48dp
            PaymentMethod.WALLET -> R.drawable.ic_wallet_payment_white_48dp
        }
        val back = getString(R.string.action_ok)
        InformationDialog(requireContext(), InformationDialog.Model(
                style = style,
                title = title,
                imageRes = drawableRes,
                bodyTitle = message,
                bodyMessage = body,
                secondaryButtonText = back
        )).observeResult().subscribe()
    }

    fun showCancelTripDialog() {
        val title = getString(R.string.drive_details_cancel_trip_dialog_title)
        val message = getString(R.string.drive_details_cancel_trip_dialog_bold_text)
        val positiveButton = getString(R.string.drive_details_cancel_trip_dialog_positive_button)
        val negativeButton = getString(R.string.drive_details_cancel_trip_dialog_negative_button)
        val drawableRes = R.drawable.ic_clear_white_72dp
        val style = SimpleConfirmationDialog.ConfirmationDialogStyle.WARNING
        val model = SimpleConfirmationDialog.ConfirmationDialogModel(title, message, null, "", positiveButton, negativeButton, drawableRes, style)

        // Any emission from the dialog's show stream sends CancelRideAction; the presenter then
        // decides what cancelling does.
        SimpleConfirmationDialog.newInstance(model)
                .show(childFragmentManager).subscribe { actionSubject.onNext(BookingAction.CancelRideAction) }
    }

    override fun showTime(date: Date) {
        // Overwrites any title set earlier through setTitle; the last of the two calls wins.
        parentActivity.title = date.formatDayAndTime(requireContext())
    }

    override fun setTitle(titleRes: Int) {
        parentActivity.setTitle(titleRes)
    }

    override fun showAddresses(fromAddress: String, toAddress: String) {
        txtListHeaderFromAddress.text = fromAddress
        txtListHeaderToAddress.text = toAddress
        layoutListHeader.visibility = View.VISIBLE
    }

    override fun refreshViewState() {
        setHasOptionsMenu(true)
        activity?.invalidateOptionsMenu()
    }

    override fun showMessage(resId: Int, text: String?) {
        // With non-null text, the string is formatted with that text as its argument. A snackbar
        // is anchored to the pager, which the expanded dialog covers, so a toast is used while
        // that dialog is visible.
        val message = if (text != null) getString(resId, text) else getString(resId)
        if (expandedCardsDialog?.isVisible == true) {
            Toast.makeText(parentActivity, message, Toast.LENGTH_SHORT).show()
        } else {
            Snackbar.make(viewpager, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun showDriverStarted() {
        // The DAX and PAX notices differ only in their string resources, and both are shown on the
        // parent fragment manager.
        DriveStartNotifyDialog.create(
                titleId = R.string.drive_active_notify_start_dax_title,
                messageId = R.string.drive_active_notify_start_dax_description).show(requireFragmentManager())
    }

    override fun showPassengerStarted() {
        DriveStartNotifyDialog.create(
                titleId = R.string.drive_active_notify_ready_pax_title,
                messageId = R.string.drive_active_notify_ready_pax_description).show(requireFragmentManager())
    }

    override fun showDebugText(message: String) {
    }

    override fun setButtonText(resId: Int) {
        actionButton.text = requireContext().getString(resId)
    }

    /**
     * Showing or hiding the button changes the bottom padding, so the map padding is recalculated
     * each time.
     */
    override fun showPrimaryAction() {
        actionButton.visibility = View.VISIBLE
        updateBottomPadding()
    }

    override fun showTripSummary(recommendation: Trip) {
        // Each dismissal request becomes a DismissMatchAction carrying the trip, the request and
        // the source tag "MapView".
        dismissBottomSheetDialog.showForTrip(recommendation).subscribe { request ->
            actionSubject.onNext(DriveBookAction.DismissMatchAction(recommendation, request, "MapView"))
        }
    }

    override fun hideActionButtons() {
        actionButton.visibility = View.GONE
        updateBottomPadding()
    }

    override fun showFinishedTrip(trip: Trip) = openRideDetails(trip)

    override fun closeScreen(enable: Boolean) = parentActivity.finishWithTransition(enable)

    override fun showNoActions() = hideActionButtons()

    fun clickActionButton() {
        // Sends the tap through the clicks stream, so it becomes PrimaryAction only after
        // bindUserActionStreams has run.
        actionButton.performClick()
    }

    override fun showDefaultActions() {
        // Forces the route page before hiding the tabs, so the matches page cannot stay selected
        // with no tab to leave it; padding then drops the tab bar height.
        viewpager.currentItem = 0
        tabLayout.visibility = View.GONE
        updateBottomPadding()
    }

    override fun showPaxActions() {
        tabLayout.visibility = View.VISIBLE
        updateBottomPadding()
    }

    /**
     * The cast and `!!` assume the fragment was made by newInstance; otherwise this throws.
     */
    override fun getTripArguments(): DriveActivity.Arguments.BookTrip = arguments!!.getSerializable(argumentKey) as DriveActivity.Arguments.BookTrip

    override fun showContentList(integer: Int?, newList: List<DriveDetailsWrapper>) {
        // Stops the refresh spinner, then gives the same list to all three adapters. A non-null
        // index also jumps the card strip to that position, and null leaves the strip where it is.
        swipeRefresh.isRefreshing = false
        matchedAdapter.items = newList
        routeAdapter.items = newList
        expandedPagerAdapter.items = newList
        integer?.let { mapRecyclerView.scrollToPosition(integer) }
    }

    /**
     * Hides the card strip and opens the expanded dialog at the card index last shown. Each action
     * from the dialog fades the pager in over 300 ms and is forwarded as an event.
     */
    override fun collapseDetails() {
        mapRecyclerView.visibility = View.GONE
        expandedCardsDialog = ExpandedCardsListDialogFragment.newInstance(mapRecyclerView.findFirstVisiblePosition())
        expandedCardsDialog?.show(childFragmentManager)!!.subscribe { action ->
            with(viewpager) {
                alpha = 0f
                animate().setDuration(300).alpha(1f)
            }
            actionSubject.onNext(action)
        }
    }

    override fun clearContent() {
        // Shows the card strip again and dismisses the dialog if one exists; the reference stays
        // set.
        mapRecyclerView.visibility = View.VISIBLE
        expandedCardsDialog?.dismiss()
    }

    /**
     * Every event source is merged into one stream, so expandedPagerAdapter must be set before the
     * presenter calls this.
     */
    override fun actions(): Observable<DriveDetailsEvent> = Observable.merge(actionSubject, matchedAdapter.getActions(), routeAdapter.getActions(), expandedPagerAdapter.getActions())

    override fun viewPagerMoveToItem(detailsView: DriveDetailsWrapper, smooth: Boolean) {
        // indexOf relies on the wrapper's equality; an item not in the list gives -1 and nothing
        // scrolls.
        val indexOf = routeAdapter.items.indexOf(detailsView)
        if (indexOf >= 0) {
            if (smooth) {
                mapRecyclerView.smoothScrollToPosition(indexOf)
            } else {
                mapRecyclerView.scrollToPosition(indexOf)
            }
        }
    }

    override fun showRoutePoints(points: List<Coordinate>) {
        // Zooms the camera to fit every waypoint inside the mapPadding margin.
        parentActivity.mapLayer.withMap {
            zoomToWaypoints(points.map { it.toLatLng() }, mapPadding.toInt())
        }
    }

    override fun showRoute(route: Route?) {
        // A null route leaves whatever route is already drawn.
        route?.let { solidMainRoutingLayer.show(it) }
    }

    override fun showPickup(coordinate: Coordinate, active: Boolean) {
        // Each pickup adds a star marker and an icon marker under separate tags; active picks the
        // green pin and inactive the grey one.
        parentActivity.markersLayer.addStarMarker(coordinate, "WP_PASSENGER_PICKUP_PIN")
        parentActivity.markersLayer.addIconMarker(coordinate, if (active) R.drawable.pin_passenger_green_40dp else R.drawable.pin_passenger_grey_40dp, "PASSENGER_PICKUP_PIN", 1f)
    }

    override fun showDropoff(coordinate: Coordinate, active: Boolean) {
        parentActivity.markersLayer.addStarMarker(coordinate, "WP_PASSENGER_DROPOFF_PIN")
        parentActivity.markersLayer.addIconMarker(coordinate, if (active) R.drawable.pin_destination_green_40dp else R.drawable.pin_destination_grey_40dp, "PASSENGER_DROPOFF_PIN", 1f)
    }

    override fun showOrigin(coordinate: Coordinate, active: Boolean) {
        parentActivity.markersLayer.addIconMarker(coordinate, if (active) R.drawable.ic_driver_location_green else R.drawable.ic_driver_location, "DRIVER_ORIGIN_PIN", 0.5f)
    }

    override fun showDestination(coordinate: Coordinate, active: Boolean) {
        parentActivity.markersLayer.addIconMarker(coordinate, if (active) R.drawable.ic_static_destination_location_green else R.drawable.ic_static_destination_location_grey, "DRIVER_DESTINATION_PIN", 0.5f)
    }

    override fun showOriginPin(coordinate: Coordinate, active: Boolean) {
        parentActivity.markersLayer.addIconMarker(coordinate, if (active) R.drawable.ic_static_pickup_location_green else R.drawable.ic_static_pickup_location_grey, "PASSENGER_ORIGIN_PIN", 0.5f)
    }

    override fun showDestinationPin(coordinate: Coordinate, active: Boolean) {
        parentActivity.markersLayer.addIconMarker(coordinate, if (active) R.drawable.ic_static_destination_location_green else R.drawable.ic_static_destination_location_grey, "PASSENGER_DESTINATION_PIN", 0.5f)
    }

    override fun showPassengerPickup(coordinate: Coordinate, tripID: String, active: Boolean) {
        // Tags carry the trip ID so several recommended pickups can coexist; the ID is also
        // attached as marker data.
        parentActivity.markersLayer.addStarMarker(coordinate, "WP_RECOMMENDED_PASSENGER_PICKUP_PIN_" + tripID)
        parentActivity.markersLayer.addIconMarker(coordinate, if (active) R.drawable.pin_passenger_green_20dp else R.drawable.pin_passenger_grey_20dp, "RECOMMENDED_PASSENGER_PICKUP_PIN_" + tripID, data = tripID)
    }

    override fun clearMap() {
        // Clears both route layers and every marker, so it needs initMap to have run first.
        solidMainRoutingLayer.clear()
        solidAlternativeRouteLayer.clear()
        parentActivity.markersLayer.clear()
    }

    override fun openRideDetails(trip: Trip) {
        RatingActivity.start(requireContext(), trip)
    }

    override fun showMessageText(userId: String) {
        ConversationActivity.start(requireActivity(), userId)
    }

    override fun openCreateScreen(argument: DriveActivity.Arguments.CreateTrip) {
        parentActivity.showCreateTrip(argument)
    }

    override fun callPhone(phoneNumber: String) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    }

    override fun showPaymentScreen(trip: Trip) {
        RideSummaryActivity.start(requireContext(), trip)
    }

    fun setFinishEnabled(enabled: Boolean) {
        actionButton.isEnabled = enabled
    }

    /**
     * Busy means the inline progress bar is visible, not the loading dialog.
     */
    override fun isBusy(): Boolean = progressBar.visibility == View.VISIBLE

    override fun showLoading() {
        loadingDialog.showProgress()
    }

    override fun hideLoading() {
        loadingDialog.hideProgress()
    }

    override fun showError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun setChatIcon(iconRes: Int) {
        // Stores the icon and invalidates the menu so onCreateOptionsMenu draws it.
        chatIconRes = iconRes
        activity?.invalidateOptionsMenu()
    }

    /**
     * Returns null when no card is visible (position -1), the position is past the end of the
     * list, or the item there is not a content card.
     */
    override fun getSelectedTrip(): Trip? {
        // Uses the same first-visible card as contentStream, so the selected trip matches the one
        // last opened.
        val position = mapRecyclerView.findFirstVisiblePosition()
        val size = routeAdapter.items.size
        return if (position < 0 || size <= position) {
            null
        } else {
            (routeAdapter.items[position] as? DriveDetailsWrapper.Content)?.trip
        }
    }

    override fun navigateToLocation(location: Coordinate, user: User) {
        val coordinate = "${location.latitude},${location.longitude}"
        val name = user.run {
            "$firstName $lastName"
        }
        // The geo query is the user's first and last name, then @ and the coordinate, URL-encoded,
        // at zoom 16.
        var uri = "geo:0,0?q=${Uri.encode("$name@$coordinate")}&z=16"
        var intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri)
        if (intent.resolveActivity(parentActivity.packageManager) != null) {
            startActivity(intent)
        } else {
            // If no app handles the geo URI, it falls back to a web maps URL that carries only the
            // coordinate.
            uri = "https://maps.google.com/maps?q=$coordinate"
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)
            startActivity(intent)
        }
    }
}
