/*
 * Runs a screen that creates or edits a recurring trip. attachView builds the working RoutineTrip
 * from the view's arguments, renders it, and subscribes to each input stream of the view. Each
 * handler swaps currentRoutine for a modified copy and redraws the whole form and the map pins, so
 * what is shown comes from that one value. Saving validates the routine, shows progress and takes
 * one snapshot of the idle car list. It then either asks a driver with no car to confirm, or
 * creates or updates the trip through RoutineTripService. Closing compares the working routine
 * with the one captured at attach.
 */
package org.lorvalia.android.drive.routine

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.plusAssign
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.extension.addWeek
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.common.repository.RepositoryResult
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.route.DefineRouteScreenActivity
import org.lorvalia.android.drive.routine.model.Day
import org.lorvalia.android.drive.routine.model.RoutineTrip
import org.lorvalia.android.drive.routine.service.RoutineTripService
import org.lorvalia.android.drive.service.DriveService
import org.lorvalia.android.settings.car.data.Car
import org.lorvalia.android.settings.car.data.CarRepository

/**
 * Every handler reads and replaces the same currentRoutine, so its lateinit fields must be set by
 * attachView before any stream emits.
 */
class EditRoutinePresenter(private val mainScheduler: Scheduler,
                           private val routinesInteractor: RoutineTripService,
                           private val eventTracker: AnalyticsTracker,
                           private val carRepository: CarRepository,
                           private val driveService: DriveService
) : BasePresenter<EditRoutinePresenter.View>() {

    private var disposable: Disposable = Disposables.disposed()
    /**
     * The working copy of the routine. It is replaced, never mutated, so each edit is one copy()
     * call followed by a re-render.
     */
    private lateinit var currentRoutine: RoutineTrip
    /**
     * The value captured at the end of attachView. The close handler compares against it to decide
     * whether there are unsaved changes.
     */
    private lateinit var initialRoutine: RoutineTrip
    private lateinit var mode: Mode

    enum class Mode { CREATE, EDIT }

    override fun attachView(view: View) {
        super.attachView(view)

        when (val arguments = view.arguments) {
            is EditRoutineActivity.Arguments.CreateRoutine -> {
                // Builds today's date at 08:00:00 local time, used when no trip time was passed
                // in.
                fun defaultRouteTime(): Date {
                    val calendar = GregorianCalendar()
                    calendar[Calendar.HOUR_OF_DAY] = 8
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    return calendar.time
                }

                // A new routine defaults to active, Monday to Friday, starting now with no end
                // date. Ends, route and time come from the optional trip, and the role falls back
                // to the drive service's preferred role.
                currentRoutine = RoutineTrip(
                        null,
                        active = true,
                        days = listOf(Day.MONDAY, Day.TUESDAY, Day.WEDNESDAY, Day.THURSDAY, Day.FRIDAY),
                        startDate = Date(),
                        endDate = null,
                        origin = arguments.trip?.origin,
                        destination = arguments.trip?.destination,
                        role = arguments.trip?.role ?: driveService.getPreferredRole(),
                        time = arguments.trip?.time ?: defaultRouteTime(),
                        route = arguments.trip?.route
                )

                // With a trip present, origin and destination are asserted with !!, so a passed
                // trip must carry both ends or this throws.
                if (arguments.trip != null) {
                    showRoute(currentRoutine.origin!!, currentRoutine.destination!!)
                }

                mode = Mode.CREATE

                // The form is reset before renderRoutineState further down fills it from
                // currentRoutine.
                with(view) {
                    resetForm()
                    setTitle(R.string.routine_new_screen_title)
                    showCreateMode()
                }
            }
            is EditRoutineActivity.Arguments.EditRoutine -> {
                currentRoutine = arguments.routine
                mode = Mode.EDIT
                view.setTitle(R.string.routine_edit_screen_title)
                // An edited routine draws its route only when both ends are set. Otherwise the map
                // stays empty until the user picks them.
                if (arguments.routine.origin != null && arguments.routine.destination != null) {
                    showRoute(arguments.routine.origin, arguments.routine.destination)
                }
            }
        }

        // Both fields point at the same object here, and later edits build new copies. The close
        // check therefore compares by value: toggling the role PAX to DAX and back to PAX makes
        // them equal again, and close needs no confirmation.
        initialRoutine = currentRoutine
        renderRoutineState(currentRoutine)

        // The view first marks the route as selected, and then the chosen route is stored without
        // a re-render.
        disposables += view.routeSelectionChanges()
                .doOnNext(RouteSelectionConsumer(view))
                .subscribe(Consumer {
                    currentRoutine = currentRoutine.copy(route = it)
                })

        // Shows the first car's model each time the repository settles on a non-empty list. An
        // empty list shows nothing.
        disposables += carRepositoryObservable()
                .filter(NonEmptyCarsPredicate)
                .map(FirstCarNameMapper)
                .subscribe(CarNameConsumer(view))

        disposables += view.activationChanges()
                .subscribe(Consumer {
                    currentRoutine = currentRoutine.copy(active = it)
                    renderRoutineState(currentRoutine)

                })
        // Tapping the car row only logs the car view and shows the routine info.
        disposables += view.carClicks()
                .subscribe(Consumer {
                    trackRoutineScreen()
                })
        disposables += view.roleClicks()
                .subscribe(Consumer {
                    // The role flips between the two values. Re-rendering then redraws the origin
                    // pin with the marker for the new role.
                    val newRole = when (currentRoutine.role) {
                        TripRole.PAX -> TripRole.DAX
                        TripRole.DAX -> TripRole.PAX
                    }
                    currentRoutine = currentRoutine.copy(role = newRole)
                    renderRoutineState(currentRoutine)
                })

        // Opens the route picker in its ORIGIN state, seeded with the current ends and role. A
        // result replaces origin, destination and route together, and is drawn before the form is
        // re-rendered.
        disposables += view.originClicks()
                .flatMap { view.pickRoute(currentRoutine.origin, currentRoutine.destination, currentRoutine.role, DefineRouteHelperPresenter.DefineRouteState.ORIGIN).toObservable() }
                .subscribe(Consumer {
                    currentRoutine = currentRoutine.copy(origin = it.origin, destination = it.destination, route = it.route)
                    showRoute(it.origin, it.destination)
                    renderRoutineState(currentRoutine)
                })
        // Same flow as for the origin, except that the picker starts in its DESTINATION state.
        disposables += view.destinationClicks()
                .flatMap { view.pickRoute(currentRoutine.origin, currentRoutine.destination, currentRoutine.role, DefineRouteHelperPresenter.DefineRouteState.DESTINATION).toObservable() }
                .subscribe(Consumer {
                    currentRoutine = currentRoutine.copy(origin = it.origin, destination = it.destination, route = it.route)
                    showRoute(it.origin, it.destination)
                    renderRoutineState(currentRoutine)
                })

        disposables += view.swapClicks()
                .subscribe(Consumer {
                    val oldOrigin = currentRoutine.origin
                    val destination = currentRoutine.destination
                    // Swaps the two ends and clears the stored route, which belongs to the old direction.
                    currentRoutine = currentRoutine.copy(origin = destination, destination = oldOrigin, route = null)
                    renderRoutineState(currentRoutine)
                    // After a swap either end may still be null, so the route is drawn only when
                    // both exist.
                    if (currentRoutine.origin != null && currentRoutine.destination != null) {
                        showRoute(currentRoutine.origin!!, currentRoutine.destination!!)
                    }
                })

        disposables += view.timeClicks()
                .flatMap {
                    // The time picker opens at the routine's current time, and only the picked
                    // time is copied back.
                    val calendar = Calendar.getInstance()
                    calendar.time = currentRoutine.time
                    view.pickTime(calendar).toObservable()
                }
                .subscribe(Consumer {
                    currentRoutine = currentRoutine.copy(time = it.time)
                    renderRoutineState(currentRoutine)
                })

        disposables += view.startDateClicks()
                .flatMap {
                    val calendar = Calendar.getInstance()
                    calendar.time = currentRoutine.startDate
                    // The same Calendar is passed as both the initial and the minimum date, so the
                    // picker starts at the current start date and cannot go below it.
                    view.pickDate(calendar, calendar).toObservable()
                }
                .subscribe(Consumer {
                    currentRoutine = currentRoutine.copy(startDate = it.time)
                    renderRoutineState(currentRoutine)
                })

        disposables += view.endDateClicks()
                .flatMap {
                    val initialDate = Calendar.getInstance()
                    initialDate.time = currentRoutine.endDate
                    // The minimum end date is one day after the start date, which matches the
                    // strict after() rule in validateRoutineFields.
                    val min = Calendar.getInstance()
                    min.time = currentRoutine.startDate
                    min.add(Calendar.DAY_OF_YEAR, 1)
                    view.pickDate(initialDate, min).toObservable()
                }
                .subscribe(Consumer {
                    currentRoutine = currentRoutine.copy(endDate = it.time)
                    renderRoutineState(currentRoutine)
                })

        disposables += view.commuteDaysClicks()
                .flatMap { view.selectDays(currentRoutine.days).toObservable() }
                .subscribe(Consumer {
                    // While creating, the routine stays active whatever days are chosen. While
                    // editing, clearing every day makes it inactive, and picking at least one day
                    // makes it active.
                    val isOn = if (mode == Mode.CREATE) true else it.isNotEmpty()
                    currentRoutine = currentRoutine.copy(active = isOn, days = it)
                    renderRoutineState(currentRoutine)
                })

        disposables += view.endDateSwitches()
                .subscribe(Consumer {
                    // Switching on derives the end date from startDate through addWeek. Switching
                    // off removes the end date.
                    currentRoutine = if (it) {
                        currentRoutine.copy(endDate = currentRoutine.startDate.addWeek())
                    } else {
                        currentRoutine.copy(endDate = null)
                    }
                    renderRoutineState(currentRoutine)
                })

        // Save steps run in order. Validation shows at most one error and stops the save. Then the
        // progress shows, and then a single snapshot of the cars is taken. `take(1)` keeps
        // later repository updates from triggering another save.
        disposables += view.saveClicks()
                .filter(Predicate { currentRoutine.validateRoutineFields() })
                .doOnNext(EndDateSwitchConsumer(view))
                .flatMap { carRepositoryObservable().take(1) }
                .flatMap {
                    // The car snapshot decides the branch. Only a driver role with no cars is
                    // diverted, and a passenger saves even with no cars.
                    when {
                        currentRoutine.role == TripRole.DAX && it.isEmpty() -> {
                            // A driver without a car gets a confirmation instead of a save
                            view.showConfirmation()
                            // A confirmation logs the car view and shows routine info, then emits
                            // nothing through EmptyObservableMapper, so no save follows on that
                            // path.
                            view.confirmationClicks()
                                    .doOnSuccess(Consumer {
                                        trackRoutineScreen()
                                    })
                                    .flatMapObservable(EmptyObservableMapper)
                        }
                        else -> {
                            // The analytics event is sent when this branch runs, before the
                            // service call is subscribed, once for each save that passes
                            // validation.
                            val resultObservable = when (mode) {
                                Mode.CREATE -> {
                                    eventTracker.routineTracker.trackRoutineAdded(currentRoutine.role)
                                    routinesInteractor.createTrip(currentRoutine)
                                }
                                Mode.EDIT -> {
                                    eventTracker.routineTracker.trackRoutineEdited(currentRoutine)
                                    routinesInteractor.updateTrip(currentRoutine)
                                }
                            }
                            // The result is delivered on mainScheduler, because SaveResultConsumer
                            // calls into the view.
                            resultObservable
                                    .observeOn(mainScheduler)
                                    .toObservable()
                        }
                    }
                }
                .subscribe(SaveResultConsumer(view))


        disposables += view.closeClicks()
                .flatMap {
                    // With unsaved changes, closing waits for the view's backClicks Maybe. Without
                    // them, it closes at once.
                    if (initialRoutine != currentRoutine)
                        view.backClicks().toObservable()
                    else
                        Observable.just(Unit)
                }
                .subscribe(CloseConsumer(view))
    }

    /**
     * Delivers car lists on mainScheduler, only from IDLE repository states and only when the
     * wrapped Result is a Success. Other states and failures are dropped without a signal.
     */
    private fun carRepositoryObservable(): Observable<List<Car>> =
            carRepository.observeData()
                    .observeOn(mainScheduler)
                    .filter(IdleCarsPredicate)
                    .map(ResourceToResultMapper)
                    .ofType(Result.Success::class.java)
                    .map(ResultToCarsMapper)

    override fun detachView() {
        super.detachView()
        disposable.dispose()
    }

    /**
     * Pins are cleared and redrawn on each render. The origin marker depends on the role, and a
     * missing end is simply not drawn.
     */
    private fun showRoutePins(trip: RoutineTrip) {
        view.clearPins()
        view.clearMap()
        when (trip.role) {
            TripRole.PAX -> trip.origin?.let { view.showPaxOrigin(it.coordinate.toLatLng()) }
            TripRole.DAX -> trip.origin?.let { view.showDaxOrigin(it.coordinate.toLatLng()) }
        }
        trip.destination?.let { view.showDestinationMarker(it.coordinate.toLatLng()) }
    }

    /**
     * Marks the route as selected in the view whenever the user chooses one, before the presenter
     * stores it.
     */
    private class RouteSelectionConsumer(private val view: View) : Consumer<Route> {
        override fun accept(route: Route) {
            view.showRouteSelected()
        }
    }


    /**
     * Passes only results whose repository state is IDLE.
     */
    private object IdleCarsPredicate : Predicate<RepositoryResult<List<Car>>> {
        override fun test(result: RepositoryResult<List<Car>>) = result.state == Repository.State.IDLE
    }

    /**
     * Unwraps the repository result into its Result, which ofType then narrows to Success.
     */
    private object ResourceToResultMapper : Function<RepositoryResult<List<Car>>, Result<List<Car>>> {
        override fun apply(result: RepositoryResult<List<Car>>) = result.data
    }

    /**
     * The cast relies on the chain before it, which only carries car lists.
     */
    private object ResultToCarsMapper : Function<Result.Success<*>, List<Car>> {
        override fun apply(result: Result.Success<*>) = result.data as List<Car>
    }

    private class CarNameConsumer(private val view: View) : Consumer<String> {
        override fun accept(name: String) {
            view.showCarName(name)
        }
    }

    /**
     * Guards FirstCarNameMapper, which reads index 0.
     */
    private object NonEmptyCarsPredicate : Predicate<List<Car>> {
        override fun test(cars: List<Car>) = cars.isNotEmpty()
    }

    /**
     * Depends on NonEmptyCarsPredicate running first. An empty list here would throw
     * IndexOutOfBoundsException.
     */
    private object FirstCarNameMapper : Function<List<Car>, String> {
        override fun apply(cars: List<Car>) = cars[0].model
    }

    /**
     * A Success from the service shows the success state. A Failure passes its throwable to the
     * view.
     */
    private class SaveResultConsumer(private val view: View) : Consumer<Result<RoutineTrip>> {
        override fun accept(result: Result<RoutineTrip>) {
            when (result) {
                is Result.Success -> view.showSaveSuccess()
                is Result.Failure -> view.showError(result.throwable)
            }
        }

    }

    /**
     * Turns a confirmation into an empty stream, so the outer flatMap emits no save result.
     */
    private object EmptyObservableMapper : Function<Unit, Observable<Result<RoutineTrip>>> {
        override fun apply(unit: Unit) = Observable.empty<Result<RoutineTrip>>()
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. A routine missing both
     * origin and route reports only the origin.
     */
    private fun RoutineTrip.validateRoutineFields(): Boolean {
        if (origin == null) {
            view.showErrorMessage(R.string.routine_edit_origin_missing)
            return false
        } else if (destination == null) {
            view.showErrorMessage(R.string.routine_edit_destination_missing)
            return false
        } else if (endDate != null && !endDate.after(startDate)) {
            view.showErrorMessage(R.string.routine_edit_end_date_invalid)
            return false
        } else if (route == null) {
            view.showErrorMessage(R.string.routine_edit_route_missing)
            return false
        }
        return true
    }

    /**
     * The route comes from currentRoutine, not from a parameter, so callers must store the new
     * route before calling. The pick handlers copy first for this reason.
     */
    private fun showRoute(origin: Address, destination: Address) {
        view.clearRouteMap()
        view.showRouteDetails(origin, destination, currentRoutine.route)
    }

    private class CloseConsumer(private val view: View) : Consumer<Unit> {
        override fun accept(unit: Unit) {
            view.showClosed()
        }
    }

    /**
     * Runs after validation passes, showing progress while the car snapshot and the save are
     * pending.
     */
    private class EndDateSwitchConsumer(private val view: View) : Consumer<Unit> {
        override fun accept(unit: Unit) {
            view.showProgress()
        }
    }

    /**
     * Switches the role icon between its two variants.
     */
    private fun updateRoleIcon(role: TripRole) {
        when (role) {
            TripRole.PAX -> view.showPaxRole()
            TripRole.DAX -> view.showDaxRole()
        }
    }

    /**
     * Redraws every field and the pins from the given trip. Handlers call it after each change so
     * the screen never shows part of an old state.
     */
    private fun renderRoutineState(trip: RoutineTrip) {
        updateRoleIcon(trip.role)
        showRoutePins(trip)
        with(view) {
            showRole(trip.role)
            if (trip.origin != null) showOrigin(trip.origin, trip.role) else showNoOrigin()
            if (trip.destination != null) showDestination(trip.destination, trip.role) else showNoDestination()
            showTime(trip.time)
            // An empty day list shows the no-days state instead of an empty list.
            if (trip.days.isNotEmpty()) showDays(trip.days) else showNoDays()
            showStartDate(trip.startDate)
            if (trip.endDate != null) showEndDate(trip.endDate) else showNoEndDate()
            showActive(trip.active)
        }
    }

    /**
     * Shared by the car row click and a confirmed no-car save. It logs a car view tagged "Routine"
     * and shows the routine info.
     */
    private fun trackRoutineScreen() {
        eventTracker.settingsTracker.trackCarView("Routine")
        view.showRoutineInfo()
    }

    /**
     * Streams returning Observable feed the handlers in attachView. Methods returning Maybe each
     * supply at most one picked value per request.
     */
    interface View : BasePresenter.View2 {

        val arguments: EditRoutineActivity.Arguments

        fun startDateClicks(): Observable<Unit>

        fun endDateClicks(): Observable<Unit>

        fun commuteDaysClicks(): Observable<Unit>

        fun endDateSwitches(): Observable<Boolean>

        /**
         * Subscribed only when closing with unsaved changes.
         */
        fun backClicks(): Maybe<Unit>

        fun clearRouteMap()

        fun showRouteSelected()

        fun showCreateMode()

        fun pickTime(time: Calendar): Maybe<Calendar>

        fun resetForm()
        fun showNoOrigin()
        fun showNoDestination()
        fun showOrigin(origin: Address, role: TripRole)
        fun showDestination(destination: Address, role: TripRole)
        fun showTime(time: Date)
        fun showNoDays()
        fun showDays(days: List<Day>)

        fun showStartDate(date: Date)

        fun showEndDate(date: Date)

        fun showNoEndDate()

        fun showActive(active: Boolean)
        fun selectDays(days: List<Day>): Maybe<List<Day>>
        fun pickDate(initialDate: Calendar, minDate: Calendar): Maybe<Calendar>

        fun routeSelectionChanges(): Observable<Route>

        fun showPaxOrigin(latLng: LatLng)
        fun showDaxOrigin(latLng: LatLng)
        fun showDestinationMarker(latLng: LatLng)

        fun showRole(role: TripRole)
        fun showPaxRole()
        fun showDaxRole()
        fun showCarName(name: String)
        fun showSaveSuccess()
        fun showConfirmation()

        fun showError(throwable: Throwable)

        fun confirmationClicks(): Maybe<Unit>


        fun showClosed()
        fun showRoutineInfo()
        fun clearMap()
        fun clearPins()

        fun saveClicks(): Observable<Unit>

        fun closeClicks(): Observable<Unit>

        fun activationChanges(): Observable<Boolean>

        fun roleClicks(): Observable<Unit>

        fun originClicks(): Observable<Unit>

        fun destinationClicks(): Observable<Unit>

        fun carClicks(): Observable<Unit>

        fun swapClicks(): Observable<Unit>

        fun timeClicks(): Observable<Unit>

        fun setTitle(titleRes: Int)

        fun showRouteDetails(origin: Address, destination: Address, route: Route?)
        fun showErrorMessage(stringRes: Int)
        fun showProgress()

        /**
         * Returns the picked ends and route. The marker argument picks which end the picker starts
         * on.
         */
        fun pickRoute(origin: Address?, destination: Address?, daxOrPax: TripRole, marker: DefineRouteHelperPresenter.DefineRouteState): Maybe<DefineRouteScreenActivity.Result>


    }

}
