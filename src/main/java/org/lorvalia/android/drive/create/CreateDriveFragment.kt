/*
 * Runs the create-drive screen on top of the parent DriveActivity's map and acts as the
 * presenter's passive view. It injects its collaborators once the view exists and attaches picker,
 * favorites, route and marker layers to the activity's map. It then hands the presenter streams of
 * clicks, tab changes, map moves and back presses, and applies the presenter's calls to the text
 * fields, underlines, pins, hint card and bottom sheet. Setup in onViewCreated is paired with
 * teardown in onDestroyView, so anything attached in one must be released in the other. Show and
 * hide calls for pins are tied together only by shared marker keys.
 */
package org.lorvalia.android.drive.create

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.transition.TransitionManager
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding2.support.design.widget.selections
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.layoutChanges
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.lorvalia.android.R
import org.lorvalia.android.common.Cancelable
import org.lorvalia.android.common.DateTimePickers
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.activityProperty
import org.lorvalia.android.common.extension.attachTabStyling
import org.lorvalia.android.common.extension.dimenProperty
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.common.extension.onLaidOut
import org.lorvalia.android.common.extension.setTabIcons
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.extension.viewProperty
import org.lorvalia.android.common.map.favorites.FavoritePlacesPresenter2
import org.lorvalia.android.common.map.picker.MapPickerController
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.active.SimpleConfirmationDialog
import org.lorvalia.android.drive.create.di.CreateDriveComponentImpl
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.onboarding.welcome.GetStartedDialogFragment
import org.lorvalia.android.settings.car.CarSettingsActivity

class CreateDriveFragment : Fragment(), Cancelable, CreateDrivePresenter.View2 {

  companion object {
    /**
     * Bundle key shared by newInstance, which writes the arguments, and createTripArguments, which
     * reads them back.
     */
    private val argumentKey = "org.lorvalia.android.extras.ARGUMENT"
    /**
     * Arguments travel as a Serializable in the fragment's arguments bundle, so they survive when
     * the framework recreates the fragment.
     */
    fun newInstance(arguments: DriveActivity.Arguments.CreateTrip): CreateDriveFragment {
      val fragment = CreateDriveFragment()
      val bundle = Bundle()
      bundle.putSerializable(argumentKey, arguments)
      fragment.arguments = bundle
      return fragment
    }
  }

  /**
   * The injected fields are set only in onViewCreated; touching any of them before that throws the
   * lateinit error.
   */
  @Inject
  lateinit var presenter: CreateDrivePresenter
  @Inject
  lateinit var pickerLayer: MapPickerController
  @Inject
  lateinit var favoritesLayer: FavoritePlacesPresenter2
  @Inject
  lateinit var routeHelperLayer: RouteSelectionCoordinator

  private val routePadding by dimenProperty(R.dimen.drive_create_route_padding)
  /**
   * Scrolled on both axes by showOriginPinRequired.
   */
  private val scrollDistance by dimenProperty(R.dimen.drive_create_scroll_distance)
  /**
   * arrowPadding and swapPadding are truncated with toInt and applied to all four sides of
   * arrowImage, depending on which icon it shows.
   */
  private val arrowPadding by dimenProperty(R.dimen.drive_create_padding_arrow)
  private val swapPadding by dimenProperty(R.dimen.drive_create_padding_swap)

  private val parentActivity by activityProperty<DriveActivity>()
  private val toolbar by viewProperty<Toolbar>(R.id.drive_create_toolbar)
  private val floatingCard by viewProperty<ViewGroup>(R.id.drive_create_floating_card)
  private val floatingHintText by viewProperty<TextView>(R.id.drive_create_floating_hint_text)
  private val floatingHintTitle by viewProperty<TextView>(R.id.drive_create_floating_hint_title)
  private val floatingHintWrapper by viewProperty<View>(R.id.drive_create_floating_hint_wrapper)
  private val floatingProgress by viewProperty<View>(R.id.drive_create_floating_route_progress)
  private val floatingError by viewProperty<View>(R.id.drive_create_floating_route_error)
  private val retryButton by viewProperty<View>(R.id.drive_create_retry_routes_button)
  private val bottomSheet by viewProperty<View>(R.id.drive_create_bottom_sheet)
  private val tabLayout by viewProperty<TabLayout>(R.id.drive_create_tab_layout)
  private val originAddress by viewProperty<TextView>(R.id.drive_create_origin_text)
  private val originUnderline by viewProperty<View>(R.id.drive_create_origin_underline)
  private val destinationAddress by viewProperty<TextView>(R.id.drive_create_destination_text)
  private val destinationUnderline by viewProperty<View>(R.id.drive_create_destination_underline)
  private val arrowImage by viewProperty<ImageView>(R.id.arrow)
  private val removeableWidgets by viewProperty<View>(R.id.drive_create_removeable_widgets)
  private val startTime by viewProperty<TextView>(R.id.drive_create_start_time)
  private val carIcon by viewProperty<View>(R.id.drive_create_car_icon)
  private val carModelText by viewProperty<TextView>(R.id.drive_create_car_model)
  private val ctaButton by viewProperty<View>(R.id.drive_create_button)
  /**
   * Cleared, not disposed, in onDestroyView, so the same container still accepts subscriptions if
   * the view is created again.
   */
  private var disposables = CompositeDisposable()
  /**
   * A PublishSubject delivers each back press only to current subscribers. Up navigation and
   * cancel() both feed it, so the presenter watches a single stream.
   */
  private val backPressedSubject: Subject<Unit> = PublishSubject.create<Unit>()
  /**
   * Built on first use by showSearching, showTripCreated or showError and then reused; context!!
   * throws if that first use happens while detached.
   */
  private val dialog: LoadingDialog by lazy { LoadingDialog(context!!) }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.drive_create_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Injection must come before every use of the injected fields below, and it needs
    // parentActivity.component, so the host has to be a DriveActivity.
    CreateDriveComponentImpl.builder()
        .driveComponent(parentActivity.component)
        .build()
        .injectView(this)
    pickerLayer.attachTo(parentActivity.mapFragment.view as ViewGroup, false)
    favoritesLayer.loadFavoritePlaces()
    parentActivity.setSupportActionBar(toolbar)
    parentActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    parentActivity.supportActionBar!!.setTitle(R.string.drive_create_screen_title)
    setHasOptionsMenu(true)
    tabLayout.attachTabStyling()
    tabLayout.setTabIcons(R.drawable.ic_passenger_grey_24dp, R.drawable.ic_car_grey_24dp)
    routeHelperLayer.attachToMap(parentActivity.mapFragment.view as ViewGroup)
    // The presenter is attached only after the layers and toolbar it reaches through this view
    // have been set up.
    presenter.attachView(this)
    disposables += parentActivity.mapLayer.mapReady()
        .subscribe { _: GoogleMap ->
          parentActivity.setMapPadding(0, toolbar.height, 0, bottomSheet.height)
          parentActivity.showLocateMeButton()
        }
  }

  override fun showRouteSummary(origin: Address, destination: Address, route: Route?) {
    routeHelperLayer.requestRoute(origin, destination, route)
  }

  override fun routeSelectionChanges(): Observable<Route> {
    return routeHelperLayer.routeSelections()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Up navigation is pushed into the back-press stream instead of being left to the activity;
    // returning true consumes the item.
    return if (item.itemId == android.R.id.home) {
      backPressedSubject.onNext(Unit)
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun cancel() {
    backPressedSubject.onNext(Unit)
  }

  override fun onDestroyView() {
    // Teardown mirrors onViewCreated: layers come off the shared map, markers are cleared and the
    // presenter detached before subscriptions are cleared, so no pending layout or map callback
    // touches the released views.
    super.onDestroyView()
    pickerLayer.detach()
    favoritesLayer.dispose()
    routeHelperLayer.clearRoute()
    routeHelperLayer.hideRoutes()
    routeHelperLayer.detachFromMap()
    parentActivity.markersLayer.clear()
    presenter.detachView()
    parentActivity.hideLocateMeButton()
    disposables.clear()
  }

  override val createTripArguments: DriveActivity.Arguments.CreateTrip get() {
    // arguments!! and the cast throw if the fragment was not built through newInstance.
    return arguments!!.getSerializable(argumentKey) as DriveActivity.Arguments.CreateTrip
  }

  override fun originMapMoves(): Observable<LatLng> {
    // Only a position followed by 200 ms of stillness is emitted: during a one-second drag with a
    // steady stream of moves, just the final resting point reaches the presenter, 200 ms after the
    // drag stops.
    return parentActivity.mapLayer.observeMoves()
        .debounce(200, TimeUnit.MILLISECONDS)
  }

  override fun destinationMapMoves(): Observable<LatLng> {
    return pickerLayer.cameraTargets
  }

  override fun originConfirmClicks() = originAddress.clicks()

  override fun hideSearching() {
    routeHelperLayer.hideRoutes()
  }

  override fun destinationConfirmClicks() = destinationAddress.clicks()
  override fun originFieldClicks() = arrowImage.clicks()

  override fun destinationFieldClicks() = ctaButton.clicks()

  override fun timeFieldClicks() = startTime.clicks()

  override fun submitClicks() = carModelText.clicks()

  override fun roleChanges(): Observable<TripRole> {
    return tabLayout.selections().map(this::tabToRole)
  }

  /**
   * The subject itself is returned, so back presses from up navigation and cancel() reach the
   * presenter, and presses made before it subscribes are lost.
   */
  override fun cancelClicks() = backPressedSubject

  override fun closeClicks() = retryButton.clicks()

  override fun showOriginAddress(address: String) {
    originAddress.text = address
  }

  override fun showDestinationAddress(address: String) {
    destinationAddress.text = address
  }

  override fun showStartTime(time: Long) {
    startTime.text = formatDayAndTime(time, context!!)
  }

  override fun showCarModel(model: String) {
    // Black marks a real model, while showCarModelPrompt uses grey for the placeholder text.
    carModelText.text = model
    carModelText.setTextColor(ContextCompat.getColor(context!!, R.color.black))
  }

  override fun showCarModelPrompt() {
    carModelText.text = getString(R.string.drive_create_car_model_empty)
    carModelText.setTextColor(ContextCompat.getColor(context!!, R.color.grey))
  }

  override fun showRole(role: TripRole) {
    // If this changes the selected tab, roleChanges emits the role back to the presenter; !!
    // throws if the index has no tab.
    tabLayout.getTabAt(role.toIndex())!!.select()
  }

  override fun showOriginGuestHint() {
    // The success color marks the field the hint points at and bg resets the other;
    // showBothGuestHint resets both.
    originUnderline.setBackgroundResource(R.color.success)
    destinationUnderline.setBackgroundResource(R.color.bg)
  }

  override fun showDestinationGuestHint() {
    originUnderline.setBackgroundResource(R.color.bg)
    destinationUnderline.setBackgroundResource(R.color.success)
  }

  override fun showBothGuestHint() {
    originUnderline.setBackgroundResource(R.color.bg)
    destinationUnderline.setBackgroundResource(R.color.bg)
  }

  override fun showOriginFloating() {
    // The picker is reset before each new label so the previous pin state does not carry over.
    pickerLayer.resetPicker()
    pickerLayer.showPickerText(getString(R.string.drive_create_pin_label_origin))
  }

  override fun showDestinationFloating() {
    pickerLayer.resetPicker()
    pickerLayer.showPickerText(getString(R.string.drive_create_pin_label_destination))
  }

  override fun showBothFloating() {
    pickerLayer.expandPicker()
  }

  override fun showHint(titleRes: Int, textRes: Int) {
    floatingHintTitle.setText(titleRes)
    floatingHintText.setText(textRes)
    // INVISIBLE keeps the progress and error views' space in the card, so the hint does not shift
    // the layout.
    floatingProgress.visibility = View.INVISIBLE
    floatingError.visibility = View.INVISIBLE
    floatingHintWrapper.visibility = View.VISIBLE
    floatingCard.visibility = View.VISIBLE
  }

  override fun hideFloatingHint() {
    // Only the card is hidden, and its children keep their visibility; the next showHint sets all
    // of them again.
    floatingCard.visibility = View.INVISIBLE
  }

  override fun showRoleDax() {
    carIcon.visibility = View.VISIBLE
    carModelText.visibility = View.VISIBLE
  }

  override fun showRolePax() {
    // GONE removes the car widgets from layout, so the bottom sheet can shrink for the Pax role.
    carIcon.visibility = View.GONE
    carModelText.visibility = View.GONE
  }

  override fun enableSubmit() {
    ctaButton.isEnabled = true
  }

  override fun disableSubmit() {
    ctaButton.isEnabled = false
  }

  override fun showRouteEnabled() {
    parentActivity.bindLocateMeClicks()
  }

  override fun showOriginPinRequired() {
    parentActivity.mapLayer.withMap {
      // Pans the camera by scrollDistance pixels on both axes over 400 ms.
      it.animateCamera(CameraUpdateFactory.scrollBy(scrollDistance, scrollDistance), 400, null)
    }
  }

  override fun focusMap(latLng: LatLng) {
    // Zoom 16 frames the point at street level.
    parentActivity.mapLayer.withMap { it.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f)) }
  }

  override fun showOriginPin(latLng: LatLng) {
    // Each pin is two markers, a waypoint and an icon, whose string keys are what hidePinLocation
    // removes.
    parentActivity.markersLayer.addWaypointMarker(latLng.toCoordinate(), "WP_ORIGIN", "WP_ORIGIN")
    parentActivity.markersLayer.addIconMarker(
        latLng.toCoordinate(),
        R.drawable.pin_passenger_green_20dp,
        "ORIGIN",
        data = "ORIGIN")
  }

  override fun showDestinationPin(latLng: LatLng) {
    parentActivity.markersLayer.addWaypointMarker(latLng.toCoordinate(), "WP_ORIGIN", "WP_ORIGIN")
    parentActivity.markersLayer.addIconMarker(
        latLng.toCoordinate(),
        R.drawable.pin_car_green_20dp,
        "ORIGIN",
        data = "ORIGIN")
  }

  override fun hidePinLocation() {
    // Removes both markers keyed for the origin pin, whichever icon they carry.
    parentActivity.markersLayer.removeMarker("WP_ORIGIN")
    parentActivity.markersLayer.removeMarker("ORIGIN")
  }

  override fun showPin(latLng: LatLng) {
    // The destination pin uses its own keys, so hidePin removes it without touching the origin
    // pin.
    parentActivity.markersLayer.addWaypointMarker(latLng.toCoordinate(), "WP_DESTINATION", "WP_DESTINATION")
    parentActivity.markersLayer.addIconMarker(
        latLng.toCoordinate(),
        R.drawable.pin_destination_green_20dp,
        "DESTINATION",
        data = "DESTINATION")
  }

  override fun hidePin() {
    parentActivity.markersLayer.removeMarker("WP_DESTINATION")
    parentActivity.markersLayer.removeMarker("DESTINATION")
  }

  override fun hideLoading() {
    val parent = bottomSheet.parent as ViewGroup
    // The delayed transition on the sheet's parent animates the widgets reappearing, and the map
    // padding is then refitted to the taller sheet.
    TransitionManager.beginDelayedTransition(parent)
    removeableWidgets.visibility = View.VISIBLE
    onBottomSheetLaidOut()
  }

  override fun showLoading() {
    // GONE collapses the widgets with no transition, and the sheet is then remeasured so padding
    // follows the shorter height.
    removeableWidgets.visibility = View.GONE
    onBottomSheetLaidOut()
  }

  // Waits for the next layout of the bottom sheet, then fits picker and map padding to its height.
  private fun onBottomSheetLaidOut(callback: (() -> Unit)? = null) {
    disposables += bottomSheet.onLaidOut()
        .flatMap {
          // A layout is requested only when none is in progress, since a pass already running will
          // emit on layoutChanges.
          if (!bottomSheet.isInLayout) bottomSheet.requestLayout()
          bottomSheet.layoutChanges()
        }
        .take(1)
        .subscribe {
          // The picker gets the sheet height above the toolbar's, e.g. a 600 px sheet with a 56 px
          // toolbar gives 544 px.
          pickerLayer.setPickerMode(bottomSheet.height - toolbar.height)
          parentActivity.setMapPadding(0, toolbar.height, 0, bottomSheet.height)
          // Both callers pass no callback, so this is null for them.
          callback?.invoke()
        }
  }

  /**
   * A missing origin reverts the arrow to the plain, non-clickable forward icon.
   */
  override fun showOriginMissing() = hideRouteButton()

  fun showRouteButton() {
    arrowImage.setImageResource(R.drawable.ic_swap_horiz_grey_24dp)
    // A non-clickable view receives no taps, so clickability decides whether arrowImage feeds
    // originFieldClicks.
    arrowImage.isClickable = true
    swapPadding.toInt().let {
      arrowImage.setPadding(it, it, it, it)
    }
  }

  override fun hideRouteButton() {
    arrowImage.setImageResource(R.drawable.ic_arrow_forward)
    arrowImage.isClickable = false
    arrowPadding.toInt().let {
      arrowImage.setPadding(it, it, it, it)
    }
  }

  override fun showRouteSelection() {
    CarSettingsActivity.start(activity!!)
  }

  override fun showDefaultState() {
    // Finishing the host activity leaves the screen entirely rather than popping the fragment.
    activity!!.finish()
  }

  override fun showTimePicker() {
    val dialog = GetStartedDialogFragment()
    dialog.show(childFragmentManager)
  }

  override fun timeChanges(): Maybe<Unit> {
    return SimpleConfirmationDialog.newInstance(
        SimpleConfirmationDialog.ConfirmationDialogModel(
            boldText = getString(R.string.drive_create_car_missing_dialog_message),
            positiveButtonText = getString(R.string.settings_car),
            negativeButtonText = getString(R.string.action_cancel),
            imageRes = R.drawable.ic_car_white_72dp,
            style = SimpleConfirmationDialog.ConfirmationDialogStyle.SUCCESS
        )
    ).show(childFragmentManager)
  }

  override fun showSearching() {
    // One LoadingDialog instance carries progress, completion and error.
    dialog.showProgress()
  }

  override fun showTripCreated() {
    dialog.hideProgress()
  }

  override fun showError(error: Throwable) {
    dialog.showError(error)
  }

  private fun TripRole.toIndex(): Int {
    // Inverse of tabToRole: the Pax tab sits at index 0 and the Dax tab at index 1.
    return when (this) {
      TripRole.PAX -> 0
      TripRole.DAX -> 1
    }
  }

  private fun tabToRole(tab: TabLayout.Tab): TripRole {
    // Any position other than 0 maps to DAX.
    return when (tab.position) {
      0 -> TripRole.PAX
      else -> TripRole.DAX
    }
  }

  override fun observeTimeChanged(initialTime: Calendar): Maybe<Calendar> {
    // Wraps the date-time picker; activity!! throws if the fragment is detached.
    return DateTimePickers.observeDateTime(activity!!, initialTime, Calendar.getInstance())
  }

  override fun observeOriginAddress(query: String?): Maybe<LatLng> {
    // The search activity returns an Address, which OriginLatLngMapper reduces to its coordinate;
    // the query may be null.
    return SearchAddressActivity.launchFromFragment(this, query, getString(R.string.search_address_title_origin))
        .map(OriginLatLngMapper)
  }

  override fun observeDestinationAddress(query: String?): Maybe<LatLng> {
    return SearchAddressActivity.launchFromFragment(this, query, getString(R.string.search_address_title_destination))
        .map(DestinationLatLngMapper)
  }
}
