/*
 * Drives a trip-details screen that shows one trip, the list of invitations and other trips
 * attached to it, a map and the start, finish and pay buttons. On attach, the presenter either
 * renders a trip passed in the screen arguments or sets an id on TripRepository and waits for its
 * loaded emissions. renderTrip stores currentTrip and, for active trips, seeds contentList from
 * the invitations, then pages in further trips from DriveService. contentList, viewState, page and
 * the paging subscription are shared mutable state. refreshList filters that list and pushes it to
 * the view with a footer item that reflects viewState. View events are split by type into several
 * subscriptions, and each one updates single list items in place while its service call runs.
 */
package org.lorvalia.android.drive.book

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.BackendException
import org.lorvalia.android.common.RemoteConfigManager
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.common.rx.delaySubscription
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.common.repository.TripRepository
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.PaymentMethod
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripStatus
import org.lorvalia.android.drive.model.isEditable
import org.lorvalia.android.drive.service.DriveService
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.user.model.User

/**
 * Every result stream is moved to mainScheduler with observeOn before it touches view or presenter
 * state, so all mutable fields are only changed on that scheduler.
 */
class DriveDetailsPresenter(
    private val mainScheduler: Scheduler,
    private val driveService: DriveService,
    private val userInteractor: SignUpService,
    private val mapExtraTripsProvider: TripListFilter,
    private val remoteConfig: RemoteConfigManager,
    private val tripRepository: TripRepository,
    private val eventTracker: AnalyticsTracker
) : BasePresenter<DriveDetailsPresenter.DriveDetailsView>() {

  /**
   * Assigned only in renderTrip and requestPayment. The click and action handlers read it, so the
   * screen must have rendered a trip before those handlers can run without an
   * uninitialized-property error.
   */
  private lateinit var currentTrip: Trip
  /**
   * Starts false and becomes true on the first renderTrip call. After that it acts as a "has
   * rendered" flag: it lets paging start, decides whether the launch arguments are applied, lets
   * UiAction events through, and allows the Done transition in refreshList.
   */
  private var tracked = false
  /**
   * filterContent reassigns this to a new list on every refresh. Handlers therefore hold on to the
   * item objects rather than to indexes, and they look indexes up again with findContentIndex.
   */
  private var contentList: MutableList<DriveDetailsWrapper.Content> = ArrayList()
  /**
   * Holds the index of the last page loaded successfully, and -1 means none. loadNextPage asks for
   * page + 1, so the first request after a render is page 0, and the counter only moves forward on
   * success.
   */
  private var page = -1
  /**
   * Sets the footer of the list. Loading means more pages may still come, Idle means no footer and
   * no more paging, Done means show an empty item, and Failure shows the error. It starts as Done
   * so that the Loading set in attachView counts as a change and draws the footer at once.
   */
  private var viewState: ViewState = ViewState.Done
  /**
   * Holds the paging request alone, apart from disposables, so renderTrip can cancel it on every
   * re-render without touching the other subscriptions. It starts already disposed, so the
   * isDisposed check in loadNextPage lets the first request through.
   */
  private var disposable: Disposable = Disposables.disposed()

  /**
   * The order matters here. The footer state and the action bindings are set up first, and the
   * repository subscription exists before refreshTrip calls load(), so the first loaded result is
   * not missed.
   */
  override fun attachView(view: DriveDetailsView) {
    super.attachView(view)

    changeViewState(ViewState.Loading)

    bindViewActions()

    val arguments = view.getTripArguments()

    // The edit button is enabled from the passed trip before any render, so it is correct even
    // while the list is still loading.
    arguments.trip?.let { updateEditButton(it) }

    disposables += view.editTripClicks()
        .subscribe {
          eventTracker.rideEditTracker.trackRideEditView(currentTrip, "RideDetails")
          view.showTripDetails(currentTrip)
        }

    // A Success from the repository renders the trip. A Failure shows Loading while the repository
    // reports LOADING, and otherwise shows an error footer that carries the throwable.
    disposables += tripRepository.observeLoaded()
        .observeOn(mainScheduler)
        .subscribe { (data, state) ->

          if (data is Result.Success) {

            // The launch arguments (the invitation to select, the start and finish flags and the
            // payment dialog) apply only to the first render. When a trip was passed in, the
            // renderTrip call below has already set tracked, so later repository emissions never
            // apply these arguments again.
            if (!tracked) {
              // do it on the first render
              renderTrip(data = data.data,
                  invitationId = arguments.invitationId,
                  startDrive = arguments.startDrive,
                  finishDrive = arguments.finishDrive,
                  showPaymentDialog = arguments.showPaymentDialog)
            } else {
              // just update the trip data
              renderTrip(data.data)
            }

          } else if (data is Result.Failure) {

            val viewState = if (state == Repository.State.LOADING) ViewState.Loading else ViewState.Failure(
                data.throwable)
            changeViewState(viewState)
          }
        }

    arguments.trip?.let {

      // The id is set even though the trip is rendered directly, so that later refreshTrip calls
      // from the action handlers reload this same trip.
      tripRepository.tripId = it.id

      renderTrip(
          data = it,
          invitationId = arguments.invitationId,
          startDrive = arguments.startDrive,
          finishDrive = arguments.finishDrive,
          showPaymentDialog = arguments.showPaymentDialog)

    } ?: run {

      // The screen needs either a trip or a trip id. If both are null, attach fails at once with
      // an exception.
      val tripId = arguments.tripId ?: throw IllegalStateException(
          "DriveDetails view called with no params")

      tripRepository.tripId = tripId

      // The loaded trip arrives through the observeLoaded subscription above, and it is rendered
      // there with the launch arguments, because tracked is still false at that point.
      refreshTrip()
    }
  }

  /**
   * The list is only redrawn when the new state differs from the old one. Other methods that
   * assign viewState directly skip this redraw and rely on a later refreshList or showContent call
   * to show it.
   */
  private fun changeViewState(newState: ViewState) {
    Timber.d("changeViewState old:${viewState.javaClass.name}, new:${newState.javaClass.name}")

    if (newState != viewState) {
      Timber.d("changeViewState changed old:${viewState.javaClass.name}, new:${newState.javaClass.name}")
      viewState = newState
      showContent()
    }
  }

  /**
   * A request goes out only after the first render, while the footer is still Loading, and when no
   * page request is running. An empty page sets Idle in appendContent, which stops further paging.
   * A failure leaves page unchanged, so a later attempt asks for the same page again.
   */
  private fun loadNextPage() {
    if (tracked && viewState == ViewState.Loading && disposable.isDisposed) {
      disposable = driveService.getTripPage(currentTrip, page + 1)
          .observeOn(mainScheduler)
          .subscribe { result ->
            when (result) {
              is Result.Success<List<Trip>> -> {
                page++
                appendContent(result.data)
                refreshList()
              }

              is Result.Failure<*> -> changeViewState(ViewState.Failure(result.throwable))
            }
          }
    }
  }

  /**
   * The same entry point handles the first render, with the launch arguments, and later updates
   * from the repository, service calls and backend errors, where every default is false or null.
   */
  private fun renderTrip(data: Trip,
      invitationId: String? = null,
      startDrive: Boolean = false,
      finishDrive: Boolean = false,
      showPaymentDialog: Boolean = false
  ) {

    // Sends the map-view analytics event only once per presenter, and marks the screen as
    // rendered.
    if (!tracked) {
      eventTracker.rideTracker.trackRideMapView(data.role)
      tracked = true
    }

    view.showRole(data.role)

    currentTrip = data
    updateEditButton(currentTrip)

    // Only SCHEDULED, UPCOMING and STARTED trips rebuild the list. FINISHED and the terminal
    // statuses hand off to other screens instead.
    when (currentTrip.tripStatus) {
      TripStatus.SCHEDULED,
      TripStatus.UPCOMING,
      TripStatus.STARTED -> {
        // The list is reset to its loading state. The invitations are listed first, and any trips
        // paged in later are appended after them.
        viewState = ViewState.Loading
        contentList.clear()
        if (currentTrip.invitations.isNotEmpty()) {
          contentList += currentTrip.invitations.map {
            DriveDetailsWrapper.Content(currentTrip, it, ViewState.Idle)
          }
          // This passes the invitation id from the launch arguments so the view can select that
          // item. If the id is not in the list, the index passed is -1.
          refreshList(invitationId)
        }
        // The old page request is cancelled so that its results are not appended to the list just
        // rebuilt. Resetting page to -1 makes loadNextPage start again from page 0.
        disposable.dispose()
        page = -1
        loadNextPage()
        if (showPaymentDialog) {
          view.showPaymentMethod(currentTrip.paymentMethod)
        }
        updateButtons(currentTrip, startDrive, finishDrive)
        showHeader(currentTrip)
        showAddresses(currentTrip)
        updateTripActions(currentTrip)
      }

      // A FINISHED trip closes this screen with false and opens the finished-trip screen.
      TripStatus.FINISHED -> {
        view.closeScreen(false)
        view.showFinishedTrip(currentTrip)
      }

      // For COMPLETED, CANCELLED and EXPIRED trips, opening the screen with a start or finish flag
      // leads to the create screen. Otherwise this screen closes and the payment screen opens.
      TripStatus.COMPLETED,
      TripStatus.CANCELLED,
      TripStatus.EXPIRED -> {
        view.showDebugText("[DEBUG] The Trip Status is: ${currentTrip.tripStatus}")
        when {
          startDrive || finishDrive -> view.openCreateScreen()
          else -> {
            view.closeScreen(false)
            view.showPaymentScreen(currentTrip)
          }
        }

      }
    }

    // Runs after every status branch, including those that close the screen.
    view.refreshViewState()
  }

  /**
   * This reads contentList, so in renderTrip it is called only after the invitations have been
   * added.
   */
  private fun updateTripActions(trip: Trip) {
    if (trip.role == TripRole.PAX && hasConfirmedContent()) {
      view.showPaxActions()
    } else {
      view.showDefaultActions()
    }
  }

  /**
   * Returns false for an empty list. For PAX trips, this result also decides the filtering in
   * filterContent, the primary-action path and the button layout.
   */
  private fun hasConfirmedContent() = contentList.any { it.trip.status == InvitationStatus.CONFIRMED }

  private fun showAddresses(trip: Trip) {
    // A null address is replaced by placeholder text, so showAddresses always gets two non-null
    // strings.
    view.showAddresses(trip.origin.address ?: "NO ADDRESS!!", trip.destination.address ?: "NO ADDRESS!!")
  }

  /**
   * Scheduled and upcoming trips show their time, started trips show the active-ride title, and
   * other statuses change nothing.
   */
  private fun showHeader(trip: Trip) {
    when (trip.tripStatus) {
      TripStatus.SCHEDULED,
      TripStatus.UPCOMING -> {
        view.showTime(trip.time)
      }

      TripStatus.STARTED ->
        view.setTitle(R.string.drive_details_title_active_ride)
      else -> Unit
    }
  }

  /**
   * On success the presenter shows a start message that depends on the role, then re-renders with
   * the trip the service returned. That rebuilds the list, the buttons and the header for the new
   * status.
   */
  private fun startTrip() {
    eventTracker.rideTracker.trackRideStarted(currentTrip.role)

    view.showLoading()
    disposables += driveService.startTrip(currentTrip)
        .toObservable()
        .observeOn(mainScheduler)
        .subscribe { data ->

          when (data) {
            is Result.Success<Trip> -> {
              view.hideLoading()
              when (currentTrip.role) {
                TripRole.DAX -> view.showDriverStarted()
                else -> view.showPassengerStarted()
              }

              renderTrip(data.data)
            }

            is Result.Failure<Trip> -> handleError(data)
          }
        }
  }

  /**
   * A successful result that is FINISHED closes the screen with false and shows the finished trip.
   * Any other status closes the screen with true.
   */
  private fun finishTrip() {
    eventTracker.rideTracker.trackRideFinished(currentTrip.role)

    view.showLoading()
    disposables += driveService.finishTrip(currentTrip)
        .toObservable()
        .observeOn(mainScheduler)
        .subscribe { result ->
          when (result) {
            is Result.Success<Trip> -> {
              view.hideLoading()
              if (result.data.tripStatus == TripStatus.FINISHED) {
                view.closeScreen(false)
                view.showFinishedTrip(result.data)
              } else {
                view.closeScreen(true)
              }
            }

            is Result.Failure<Trip> -> {
              handleError(result)
            }

          }
        }
  }

  /**
   * Here trip is the confirmed counterpart chosen by PrimaryAction, and its user is passed on to
   * the payment view. The request and the stored fields use currentTrip.
   */
  private fun requestPayment(trip: Trip) {
    view.showLoading()
    eventTracker.rideTracker.logTripToFirebase(currentTrip)
    disposables += driveService.readyToPayTrip(currentTrip.id)
        .toObservable()
        .observeOn(mainScheduler)
        .subscribe { result ->
          when (result) {
            is Result.Success<Trip> -> {
              view.hideLoading()

              // Only the four payment-related fields are taken from the response. Every other
              // field of currentTrip keeps its current value.
              currentTrip = currentTrip.copy(
                  fee = result.data.fee,
                  paymentMethod = result.data.paymentMethod,
                  passengerPays = result.data.passengerPays,
                  driverGets = result.data.driverGets)

              view.showPayment(currentTrip.passengerPays.formatted, currentTrip.paymentMethod, trip.user)
            }

            is Result.Failure<Trip> -> handleError(result)
          }
        }
  }

  private fun updateEditButton(trip: Trip) {
    // Editing needs both conditions: the trip must be editable and the remote flag
    // feature_edit_ride must be on.
    view.setEditEnabled(trip.isEditable() && remoteConfig.getBoolean("feature_edit_ride"))
  }

  /**
   * Loading is shown on subscription rather than before the call. The rest of the result handling
   * works the same as in finishTrip.
   */
  private fun payTrip() {
    eventTracker.rideTracker.trackRidePaid(currentTrip)
    disposables += driveService.payTrip(currentTrip.id)
        .toObservable()
        .observeOn(mainScheduler)
        .doOnSubscribe { view.showLoading() }
        .subscribe { result ->
          when (result) {
            is Result.Success<Trip> -> {
              view.hideLoading()
              if (result.data.tripStatus == TripStatus.FINISHED) {
                view.closeScreen(false)
                view.showFinishedTrip(result.data)
              } else {
                view.closeScreen(true)
              }
            }

            is Result.Failure<Trip> -> handleError(result)
          }
        }
  }

  /**
   * The two flags only decide whether the primary button appears; the button text is still set
   * without them. For example, a DAX trip that is STARTED with finishDrive false gets the finish
   * text, but its buttons stay hidden. Non-DAX trips get buttons only when some list item is
   * CONFIRMED, and any other combination shows no actions.
   */
  private fun updateButtons(trip: Trip, startDrive: Boolean = false, finishDrive: Boolean = false) {
    if (trip.role == TripRole.DAX) {
      when (trip.tripStatus) {
        TripStatus.SCHEDULED,
        TripStatus.UPCOMING -> {
          view.setButtonText(R.string.action_button_dax_start)
          if (startDrive) {
            view.showPrimaryAction()
          } else {
            view.hideActionButtons()
          }
        }

        TripStatus.STARTED -> {
          view.setButtonText(R.string.action_button_dax_finish)
          if (finishDrive) {
            view.showPrimaryAction()
          } else {
            view.hideActionButtons()
          }
        }

        else -> view.showNoActions()
      }

    } else {
      if (hasConfirmedContent()) {
        when (trip.tripStatus) {
          TripStatus.SCHEDULED,
          TripStatus.UPCOMING -> {
            // Both buttons are hidden before the text is set, so without the flag nothing is left
            // visible.
            view.hideActionButtons()
            view.setButtonText(R.string.action_button_pax_start)
            if (startDrive) {
              view.showPrimaryAction()
            }
          }

          TripStatus.STARTED -> {
            view.hideActionButtons()
            view.setButtonText(R.string.action_button_pax_finish)
            if (finishDrive) {
              view.showPrimaryAction()
            }
          }

          else -> view.showNoActions()
        }
      } else {
        view.showNoActions()
      }
    }
  }

  /**
   * Each trip on the page is wrapped with currentTrip as its own trip and starts Idle. If page 0
   * returns three trips and page 1 returns none, the list has three items and viewState becomes
   * Idle, so paging stops.
   */
  private fun appendContent(data: List<Trip>) {
    contentList += data.map {
      DriveDetailsWrapper.Content(currentTrip, it, ViewState.Idle)
    }

    if (data.isEmpty()) {
      viewState = ViewState.Idle
    }
  }

  /**
   * filterContent runs first. A PAX trip with a confirmed item then drops the footer and stops
   * paging. Otherwise, once the list has rendered and is empty and Idle, it moves to Done and
   * draws only the trip's own route.
   */
  private fun refreshList(id: String? = null) {
    filterContent()

    if (currentTrip.role == TripRole.PAX && hasConfirmedContent()) {
      viewState = ViewState.Idle
    } else {
      if (tracked && viewState == ViewState.Idle && contentList.isEmpty()) {
        viewState = ViewState.Done
        showRoute()
      }
    }

    // Returns null when no id is given. An id that is not in the list gives -1, and that value is
    // passed to the view as it is.
    val selectedIndex = if (id != null) contentList.indexOfFirst { it.trip.id == id } else null

    showContent(selectedIndex)
  }

  private fun showContent(currentPosition: Int? = null) {
    val viewItemsList = contentList.mapTo(ArrayList<DriveDetailsWrapper>()) { it.copy() }

    // Each state adds one footer item after the content: a loading item, an error item that
    // carries the throwable, an empty item, or nothing when the state is Idle.
    when (viewState) {
      is ViewState.Loading -> viewItemsList += DriveDetailsWrapper.Loading()
      is ViewState.Failure -> viewItemsList += DriveDetailsWrapper.Error((viewState as ViewState.Failure).throwable)
      is ViewState.Done -> viewItemsList += DriveDetailsWrapper.Empty()
      is ViewState.Idle -> Unit
    }

    view.showContentList(currentPosition, viewItemsList)
  }

  /**
   * No need to filter if no one is claimed for my PAX trip. Show all requests
   * If I'm a DAX so I see all the carpoolers interested in my trip, even PAX and DAX trips
   * If my trip is PAX and someone is claimed for it, I should see only this guy as DAX.
   */
  private fun filterContent() {
    // For example, if three items include two CONFIRMED ones, only the first confirmed item
    // remains. In the other branch, items are sorted by invitation status, and each item's ownTrip
    // is refreshed to the current trip so that items added before a re-render show the latest
    // trip.
    if (currentTrip.role == TripRole.PAX && hasConfirmedContent()) {
      contentList = contentList
          .filter { item -> item.trip.status == InvitationStatus.CONFIRMED }
          .take(1)
          .toMutableList()
    } else {
      contentList = contentList.sortedBy { it.trip.status }.map { item ->
        item.ownTrip = currentTrip
        item
      }.toMutableList()
    }

    Timber.d("filterList viewItemsList:${contentList.size}")
  }

  /**
   * The paging subscription is not part of disposables, so it is disposed here on its own. The map
   * is cleared only while a view is still attached.
   */
  override fun detachView() {
    disposable.dispose()
    if (isViewAttached) {
      view.clearMap()
    }
    super.detachView()
  }

  /**
   * Here trip is the selected counterpart and currentTrip is the user's own trip. For DAX the own
   * route is drawn, and the map bounds take the own origin, the own destination and every route
   * point. For PAX the counterpart's route is drawn, and the bounds take the own endpoints plus
   * the counterpart's pickup and dropoff, if they are set. The boolean passed with pickup and
   * dropoff is the counterpart's CONFIRMED status.
   */
  private fun updateMap(trip: Trip) {
    view.clearMap()
    when (currentTrip.role) {
      TripRole.DAX -> {
        view.showRoute(currentTrip.route)

        view.showOrigin(currentTrip.origin.coordinate, true)
        view.showDestination(currentTrip.destination.coordinate, true)

        view.showOriginPin(trip.origin.coordinate, false)
        view.showDestinationPin(trip.destination.coordinate, false)

        // The loop variable hides the trip parameter. Inside the loop, trip is each extra trip
        // returned by the filter, and after the loop it refers to the selected counterpart again.
        for (trip in mapExtraTripsProvider.filterTrips(contentList.map { it.trip }, trip)) {
          trip.pickup?.let {
            view.showPassengerPickup(it.coordinate, trip.id, trip.status == InvitationStatus.CONFIRMED)
          }
        }
        trip.pickup?.let { view.showPickup(it.coordinate, trip.status == InvitationStatus.CONFIRMED) }
        trip.dropoff?.let { view.showDropoff(it.coordinate, trip.status == InvitationStatus.CONFIRMED) }

        val driverPoints = ArrayList<Coordinate>()
        driverPoints.add(currentTrip.origin.coordinate)
        driverPoints.add(currentTrip.destination.coordinate)
        driverPoints.addAll(currentTrip.route.points)

        view.showRoutePoints(driverPoints)
      }

      TripRole.PAX -> {
        view.showRoute(trip.route)

        view.showOrigin(trip.origin.coordinate, false)
        view.showDestination(trip.destination.coordinate, false)

        view.showOriginPin(currentTrip.origin.coordinate, true)
        view.showDestinationPin(currentTrip.destination.coordinate, true)

        trip.pickup?.let { view.showPickup(it.coordinate, trip.status == InvitationStatus.CONFIRMED) }
        trip.dropoff?.let { view.showDropoff(it.coordinate, trip.status == InvitationStatus.CONFIRMED) }

        val passengerPoints = ArrayList<Coordinate>()
        passengerPoints.add(currentTrip.origin.coordinate)
        passengerPoints.add(currentTrip.destination.coordinate)
        trip.pickup?.let { passengerPoints.add(it.coordinate) }
        trip.dropoff?.let { passengerPoints.add(it.coordinate) }

        view.showRoutePoints(passengerPoints)

      }
    }
  }

  /**
   * Six separate subscriptions split a single event stream by type. The first two drop events
   * while view.isBusy() returns true, but PrimaryAction is handled in its own subscription without
   * that check.
   */
  private fun bindViewActions() {
    // list actions
    disposables += view.actions()
        .filter { !view.isBusy() }
        .ofType(DriveBookAction::class.java)
        .subscribe { action ->
          Timber.d("action:$action")
          // Several action types share one operation and differ only in the analytics event they
          // send. OfferRide and ConfirmTripAction create an invitation, while CancelOffer,
          // RejectTripAction, OpenTripAction and CancelTripAction all cancel it.
          when (action) {
            is DriverAction.OfferRide, is SourcedTripAction.ConfirmTripAction -> {
              eventTracker.rideFeedTracker.trackRideInvited(currentTrip.role, action.source)
              acceptInvite(action.trip.id)
            }
            is DriverAction.CancelOffer, is SourcedTripAction.RejectTripAction -> {
              eventTracker.rideFeedTracker.trackRideDeclined(currentTrip.role, action.source)
              cancelTrip(action.trip.id)
            }
            is DriveBookAction.OpenTripAction -> {
              eventTracker.rideFeedTracker.trackRideInviteRevoked(currentTrip.role, action.source)
              cancelTrip(action.trip.id)
            }
            is DriveBookAction.CancelTripAction -> {
              eventTracker.rideFeedTracker.trackRidePickupCancelled(currentTrip.role, action.source)
              cancelTrip(action.trip.id)
            }

            is DriverAction.AcceptRequest, is SourcedTripAction.RequestTripAction -> {
              eventTracker.rideFeedTracker.trackRideConfirmed(currentTrip.role, action.source)
              confirmTrip(action.trip.id)
            }
            is DriveBookAction.AcceptTripAction -> {
              // AcceptTripAction calls the phone number of the item's user, and ClaimTripAction
              // opens messaging with that user's id. Neither one changes the list.
              eventTracker.rideFeedTracker.trackRideInteraction(currentTrip.role, "Call")
              view.callPhone(action.trip.user.phoneNumber)
            }

            is DriveBookAction.ClaimTripAction -> {
              eventTracker.rideFeedTracker.trackRideInteraction(currentTrip.role, "Chat")
              view.showMessageText(action.trip.user.id)
            }
            is DriveBookAction.EditTripAction -> {
              eventTracker.rideFeedTracker.trackRideCancellationDismissed(currentTrip.role, action.source)
              dismissTrip(action.trip.id)
            }
            is DriveBookAction.SelectTripAction -> {
              view.showTripSummary(action.trip)
            }

            is DriveBookAction.DismissMatchAction -> {
              eventTracker.rideFeedTracker.trackRideDismissed(currentTrip.role, action.source)
              // The dismissal reason and the block flag from the request are passed to the
              // service, and dismissRecommendation uses the block flag to choose its message.
              dismissRecommendation(action.trip.id, action.request.reasonId, action.request.blockUser)
            }

            is DriveBookAction.ShowOnMapAction -> {
              eventTracker.rideTracker.trackExpandedCardView(currentTrip.role)
              // Collapses the details and hides every action button.
              view.collapseDetails()
              view.showNoActions()
            }

            is DriveBookAction.ShareTripAction -> {
              eventTracker.rideFeedTracker.trackRideInteraction(currentTrip.role, "Navigation")
              // Navigates to the pickup point only if one is set. DeleteTripAction below does the
              // same with the dropoff point.
              action.trip.pickup?.let {
                view.navigateToLocation(it.coordinate, action.trip.user)
              }
            }
            is DriveBookAction.DeleteTripAction -> {
              eventTracker.rideFeedTracker.trackRideInteraction(currentTrip.role, "Navigation")
              action.trip.dropoff?.let {
                view.navigateToLocation(it.coordinate, action.trip.user)
              }
            }
          }
        }

    disposables += view.actions()
        .filter { !view.isBusy() }
        .ofType(BookingAction::class.java)
        .subscribe { action ->
          Timber.d("action:$action")
          when (action) {
            is BookingAction.OpenDetailsAction -> {
              eventTracker.rideCancelTracker.trackRideCancelView(currentTrip.role, "RideDetails")
              view.openRideDetails(currentTrip)
            }

            is BookingAction.CancelRideAction -> {
              eventTracker.rideCancelTracker.trackRideCancelled()
              // Cancels the whole trip rather than one list item. On success the screen closes
              // with its default argument.
              disposables += driveService.cancelTrip(currentTrip.id)
                  .toObservable()
                  .observeOn(mainScheduler)
                  .doOnSubscribe { view.showLoading() }
                  .subscribe { data ->
                    when (data) {
                      is Result.Success<Trip> -> {
                        view.closeScreen()
                        view.hideLoading()
                      }

                      is Result.Failure<Trip> -> handleError(data)
                    }
                  }
            }

            is BookingAction.PayAction -> payTrip()

            is BookingAction.RetryAction -> refreshTrip()
            is BookingAction.RefreshAction -> loadNextPage()
            is BookingAction.TripEditAction -> {
              eventTracker.favoritesTracker.trackAddedToFavorites("ExpandedCard")
              favoriteUser(action.trip)
            }
            is BookingAction.TripShareAction -> {
              eventTracker.favoritesTracker.trackRemovedFromFavorites("ExpandedCard")
              unfavoriteUser(action.trip)
            }
            is BookingAction.TripDetailsAction -> {

              // The list may change while the profile screen is open, so the item is looked up by
              // id again when the edited user comes back. Nothing happens if that item is gone.
              disposables += view.openProfileScreen(action.trip.user)
                  .subscribe { user ->
                    val selectedIndex = findContentIndex(action.trip.id)

                    if (selectedIndex != -1) {

                      val content = contentList[selectedIndex]

                      // update the user data
                      content.trip = content.trip.copy(user = user)

                      refreshList()
                    }
                  }
            }
            else -> Unit
          }
        }

    // Without the busy filter, the primary button always works. Non-DAX trips need a confirmed
    // item: a scheduled or upcoming trip is started, and a started trip goes to payment with that
    // confirmed trip. DAX trips start or finish directly.
    disposables += view.actions()
        .ofType(BookingAction::class.java)
        .subscribe { action ->
          Timber.d("action:$action")
          when (action) {
            is BookingAction.PrimaryAction -> {
              if (currentTrip.role != TripRole.DAX) {
                val confirmedTrip = contentList.firstOrNull { item ->
                  item.trip.status == InvitationStatus.CONFIRMED
                }?.trip
                if (confirmedTrip != null) {
                  when (currentTrip.tripStatus) {
                    TripStatus.SCHEDULED,
                    TripStatus.UPCOMING -> startTrip()

                    TripStatus.STARTED -> requestPayment(confirmedTrip)

                    else -> Unit
                  }
                }
              } else {
                when (currentTrip.tripStatus) {
                  TripStatus.SCHEDULED,
                  TripStatus.UPCOMING -> startTrip()

                  TripStatus.STARTED -> finishTrip()

                  else -> Unit
                }
              }
            }
            else -> Unit
          }
        }

    // Marker taps are debounced for 500 ms and then moved to mainScheduler, because RxJava
    // debounce emits on its own scheduler. Only String values are kept, and ids that are not in
    // the list are dropped before the pager moves.
    disposables += view.actions()
        .ofType(MarkerAction::class.java)
        .debounce(500, TimeUnit.MILLISECONDS)
        .observeOn(mainScheduler)
        .filter(NonNullValueFilter)
        .map(ValueExtractor)
        .ofType(String::class.java)
        .map { findContentIndex(it) }
        .filter { it != -1 }
        .map { contentList[it] }
        .subscribe { item ->
          Timber.d("map action")
          view.viewPagerMoveToItem(item)
        }

    // map actions
    disposables += view.actions()
        .ofType(TripOnlyAction::class.java)
        .debounce(500, TimeUnit.MILLISECONDS)
        .observeOn(mainScheduler)
        .subscribe { action ->
          Timber.d("map action")
          updateMap(action.trip)
        }

    // extra actions
    disposables += view.actions()
        .ofType(ContentEvent::class.java)
        .observeOn(mainScheduler)
        .subscribe { event ->
          Timber.d("expanded list action")
          eventTracker.rideTracker.trackRideMapView(currentTrip.role)
          view.clearContent()
          view.viewPagerMoveToItem(event.wrapper, false)
          updateButtons(currentTrip)
        }

    // These events are ignored until the first render, because the analytics calls read
    // currentTrip.
    disposables += view.actions()
        .ofType(UiAction::class.java)
        .filter { tracked }
        .subscribe { action ->
          when (action) {
            UiAction.ProgressAction -> eventTracker.rideTracker.trackRideMapView(currentTrip.role)
            UiAction.DismissAction -> eventTracker.rideTracker.trackRideListView(currentTrip.role)
          }
        }
  }

  /**
   * The result does not come back through this method. It arrives in the observeLoaded
   * subscription that attachView set up.
   */
  private fun refreshTrip() {
    changeViewState(ViewState.Loading)
    tripRepository.load()
  }

  /**
   * This follows the same pattern as the other item actions. The presenter finds the item, marks
   * it Loading, and calls the service. On success it sets the item back to Idle with the returned
   * trip; on failure it hands the item to handleContentError. An id that is not in the list does
   * nothing.
   */
  private fun acceptInvite(id: String) {
    val selectedIndex = findContentIndex(id)

    if (selectedIndex != -1) {
      val item = contentList[selectedIndex]

      // Logs the id of the trip the invitation is created for.
      Timber.d("nnnnnn invite detailsView.tripID:${item.trip.id}")

      setContentLoading(item)

      disposables += driveService.createInvitation(currentTrip, item.trip)
          .delaySubscription()
          .observeOn(mainScheduler)
          .subscribe { result ->

            when (result) {
              is Result.Success<Trip> -> {
                view.hideLoading()
                item.viewState = ViewState.Idle
                item.trip = result.data

                refreshList()
              }

              is Result.Failure<Trip> -> handleContentError(result, item)
            }
          }
    }
  }

  private fun cancelTrip(id: String) {
    val selectedIndex = findContentIndex(id)

    if (selectedIndex != -1) {
      val item = contentList[selectedIndex]

      setContentLoading(item)

      disposables += driveService.cancelInvitation(currentTrip, item.trip)
          .delaySubscription()
          .observeOn(mainScheduler)
          .subscribe { result ->

            when (result) {
              is Result.Success<Trip> -> {
                view.hideLoading()
                removeContent(item)

                // For PAX trips, cancelling an invitation also reloads the whole trip, on top of
                // removing the item.
                if (currentTrip.role == TripRole.PAX) {
                  refreshTrip()
                }
              }

              is Result.Failure<Trip> -> handleContentError(result, item)
            }
          }
    }
  }

  private fun confirmTrip(id: String) {
    val selectedIndex = findContentIndex(id)

    if (selectedIndex != -1) {
      val item = contentList[selectedIndex]

      setContentLoading(item)

      disposables += driveService.confirmInvitation(currentTrip, item.trip)
          .delaySubscription()
          .observeOn(mainScheduler)
          .subscribe { result ->

            when (result) {
              is Result.Success<Trip> -> {
                view.hideLoading()
                item.viewState = ViewState.Idle
                item.trip = result.data

                refreshList()

                // For PAX trips, the payment method is shown and the trip is reloaded. For DAX
                // trips, the map is redrawn for the trip the view has selected, if there is one.
                when (currentTrip.role) {
                  TripRole.PAX -> {
                    view.showPaymentMethod(result.data.paymentMethod)
                    refreshTrip()
                  }

                  TripRole.DAX -> {
                    val selectedTrip = view.getSelectedTrip()
                    if (selectedTrip != null) {
                      updateMap(selectedTrip)
                    }
                  }
                }
              }

              is Result.Failure<Trip> -> handleContentError(result, item)
            }
          }
    }
  }

  private fun dismissTrip(id: String) {
    val selectedIndex = findContentIndex(id)

    if (selectedIndex != -1) {

      val item = contentList[selectedIndex]
      setContentLoading(item)

      disposables += driveService.dismissInvitation(currentTrip, item.trip)
          .delaySubscription()
          .observeOn(mainScheduler)
          .subscribe { result ->
            when (result) {
              is Result.Success<Trip> -> {
                view.hideLoading()
                removeContent(item)
              }
              is Result.Failure<Trip> -> handleContentError(result, item)
            }
          }
    }
  }

  private fun dismissRecommendation(id: String, reasonId: String?, blockUser: Boolean) {
    val selectedIndex = findContentIndex(id)

    if (selectedIndex != -1) {
      // The name is read before the request, because the item is removed from the list on success.
      val username = contentList[selectedIndex].trip.user.firstName
      val item = contentList[selectedIndex]
      setContentLoading(item)

      disposables += driveService.fetchTrip(currentTrip, item.trip, reasonId, blockUser)
          .delaySubscription()
          .observeOn(mainScheduler)
          .subscribe { result ->

            when (result) {
              is Result.Success<Trip> -> {

                // The message names the user only when that user was also blocked.
                if (blockUser) {
                  view.showMessage(R.string.drive_details_screen_removed_and_blocked, username)
                } else {
                  view.showMessage(R.string.drive_details_screen_removed)
                }

                removeContent(item)
              }

              is Result.Failure<Trip> -> handleContentError(result, item)
            }
          }
    }
  }

  /**
   * The item is set back to Idle and the list is redrawn before the error is shown, so the item
   * stops showing as loading.
   */
  private fun handleContentError(result: Result.Failure<Trip>, content: DriveDetailsWrapper.Content) {
    content.viewState = ViewState.Idle
    refreshList()
    handleError(result)
  }

  /**
   * A backend failure that carries trip data re-renders with that trip before the error appears.
   * Any other failure only shows the error.
   */
  private fun handleError(data: Result.Failure<Trip>) {
    if (data.throwable is BackendException) {
      data.data?.let { renderTrip(it) }
      view.showError(data.throwable)
    } else {
      view.showError(data.throwable)
    }
  }

  /**
   * Sets the item's own spinner state and redraws the whole list. The footer state is not changed.
   */
  private fun setContentLoading(content: DriveDetailsWrapper.Content) {
    content.viewState = ViewState.Loading
    refreshList()
  }


  private fun removeContent(content: DriveDetailsWrapper.Content) {
    contentList.remove(content)
    refreshList()
  }

  /**
   * Returns -1 when no item has the id, and every caller checks for that before indexing.
   */
  private fun findContentIndex(id: String) = contentList.indexOfFirst { it.trip.id == id }

  /**
   * Draws only the user's own trip, which refreshList uses when the list ends up empty. DAX trips
   * get origin and destination markers and PAX trips get pins, and the map bounds use the route
   * points alone.
   */
  private fun showRoute() {
    view.clearMap()
    view.showRoute(currentTrip.route)

    when (currentTrip.role) {
      TripRole.DAX -> {
        view.showOrigin(currentTrip.origin.coordinate, true)
        view.showDestination(currentTrip.destination.coordinate, true)
      }

      TripRole.PAX -> {
        view.showOriginPin(currentTrip.origin.coordinate, true)
        view.showDestinationPin(currentTrip.destination.coordinate, true)
      }
    }
    view.showRoutePoints(currentTrip.route.points)
  }

  /**
   * The flag is set before the request, which makes the change optimistic. It is reset to false if
   * the request fails, and the item returns to Idle whatever the result.
   */
  private fun favoriteUser(trip: Trip) {
    val index = findContentIndex(trip.id)
    if (index != -1) {
      val item = contentList[index]
      item.trip.user.isFavorite = true
      setContentLoading(item)

      disposables += userInteractor.addFavoriteCarpooler(trip.user.id)
          .observeOn(mainScheduler)
          .subscribe { result ->
            item.viewState = ViewState.Idle
            when (result) {
              is Result.Success<User> -> {
                refreshList()
                view.showMessage(R.string.favorite_carpooler_added_toast_message)
              }

              is Result.Failure<User> -> {
                item.trip.user.isFavorite = false
                refreshList()
              }
            }
          }
    }
  }

  /**
   * Mirrors favoriteUser: the flag is cleared first and set back to true if the request fails.
   */
  private fun unfavoriteUser(trip: Trip) {
    val index = findContentIndex(trip.id)
    if (index != -1) {
      val item = contentList[index]
      item.trip.user.isFavorite = false
      setContentLoading(item)

      disposables += userInteractor.removeFavoriteCarpooler(trip.user.id)
          .observeOn(mainScheduler)
          .subscribe { result ->
            item.viewState = ViewState.Idle
            when (result) {
              is Result.Success<User> -> {
                refreshList()
                view.showMessage(R.string.favorite_carpooler_removed_toast_message)
              }

              is Result.Failure<User> -> {
                item.trip.user.isFavorite = true
                refreshList()
              }
            }
          }
    }
  }

  /**
   * The screen contract. The presenter reads its arguments, its busy flag and its selected trip
   * from it, and receives user input as a single actions() stream.
   */
  interface DriveDetailsView : BasePresenter.View {
    fun showError(error: Throwable)
    fun refreshViewState()
    fun hideLoading()
    fun showLoading()
    fun setTitle(title: Int)
    fun showAddresses(origin: String, destination: String)
    fun setButtonText(text: Int)
    /**
     * With no argument this is called with true, as on successful trip cancellation. The finish
     * and pay flows pass true or false according to the returned status.
     */
    fun closeScreen(enable: Boolean = true)
    fun showDefaultActions()
    fun showFinishedTrip(trip: Trip)
    fun showPaxActions()
    fun showTime(time: Date)
    fun callPhone(phoneNumber: String)
    fun showMessageText(userId: String)
    fun showTripDetails(selectedTrip: Trip)
    fun editTripClicks(): Observable<Unit>
    fun openCreateScreen(args: DriveActivity.Arguments.CreateTrip = DriveActivity.Arguments.CreateTrip())
    fun viewPagerMoveToItem(item: DriveDetailsWrapper, animate: Boolean = true)
    /**
     * currentPosition is null when nothing should be selected. It is -1 when a requested id is not
     * in the list.
     */
    fun showContentList(currentPosition: Int?,
        contentList: List<DriveDetailsWrapper>)

    fun showOrigin(latLng: Coordinate, animate: Boolean)
    fun showDestination(latLng: Coordinate, animate: Boolean)
    fun showOriginPin(latLng: Coordinate, animate: Boolean)
    fun showDestinationPin(latLng: Coordinate, animate: Boolean)
    fun showPickup(latLng: Coordinate, animate: Boolean)
    fun showRoutePoints(points: List<Coordinate>)
    fun showDropoff(latLng: Coordinate, animate: Boolean)
    fun showRoute(route: Route?)
    fun clearMap()
    fun navigateToLocation(latLng: Coordinate, user: User)
    fun showPassengerPickup(latLng: Coordinate, id: String, animate: Boolean)
    fun collapseDetails()
    fun showNoActions()
    fun hideActionButtons()
    fun showPrimaryAction()
    /**
     * Emits the edited user when the profile screen returns one. The TripDetailsAction handler
     * then writes that user into the matching item.
     */
    fun openProfileScreen(user: User): Maybe<User>
    fun showPayment(amount: String,
        paymentMethod: PaymentMethod,
        user: User)

    fun showDriverStarted()
    fun showPassengerStarted()
    fun clearContent()
    fun showPaymentMethod(paymentMethod: PaymentMethod?)
    fun showTripSummary(trip: Trip)
    fun openRideDetails(trip: Trip)
    fun showPaymentScreen(trip: Trip)
    fun showDebugText(debugText: String)
    fun getSelectedTrip(): Trip?
    fun showMessage(messageResId: Int, extra: String? = null)
    fun showRole(role: TripRole)
    fun setEditEnabled(editable: Boolean)
    /**
     * While this returns true, the list and booking actions are dropped before they are handled.
     */
    fun isBusy(): Boolean
    fun getTripArguments(): DriveActivity.Arguments.BookTrip
    fun actions(): Observable<DriveDetailsEvent>
  }

}
