/*
 * Drives a car settings screen. On attach it loads the settings first, then the first stored car
 * or a default one built from those settings, and fills the view. Fare buttons step currentCar's
 * fare within the settings' bounds. Done clicks validate the form, build a car from the view state
 * and save it. Cancel clicks finish the screen, asking first when the car differs from the loaded
 * one. initialCar, currentCar and settings are lateinit fields set by the load, so the handlers
 * that read them depend on the load having completed.
 */
package org.lorvalia.android.settings.car

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.math.RoundingMode
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.flatMapResult
import org.lorvalia.android.common.auth.mapValue
import org.lorvalia.android.common.auth.onNextValue
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.settings.car.data.Car
import org.lorvalia.android.settings.car.data.CarRepository
import org.lorvalia.android.settings.car.data.Settings
import org.lorvalia.android.settings.car.data.SettingsRepository

class CarSettingsPresenter(
    private val mainScheduler: Scheduler,
    private val carRepository: CarRepository,
    private val eventTracker: AnalyticsTracker,
    private val settingsRepository: SettingsRepository
) : BasePresenter<CarSettingsPresenter.View>() {
    interface View : BasePresenter.View {
        fun decreaseFareClicks(): Observable<Unit>
        fun increaseFareClicks(): Observable<Unit>
        fun retryClicks(): Observable<Unit>
        fun doneClicks(): Observable<ViewState>
        fun cancelClicks(): Observable<ViewState>
        fun setModel(model: String)
        fun setColor(color: String)
        fun setLicensePlate(licensePlate: String)
        fun setSeats(seats: Int)
        fun setFareText(fareText: String)
        fun setFareWords(fareWords: String)
        fun showLoading()
        fun hideLoading()
        fun setError(throwable: Throwable)
        fun showProgress()
        fun showModelError()
        fun hideModelError()
        fun showLicensePlateError()
        fun hideLicensePlateError()
        fun showSaveSuccess()
        fun showFareChangedInfo()
        fun showSaveError(throwable: Throwable)
        fun confirmDiscard(): Maybe<Unit>
        fun finish()
    }

    /**
     * Snapshot the view reports on done or cancel; fareInWords must be a decimal string that
     * parseFare can read, such as "12.5".
     */
    data class ViewState(val model: String, val color: String, val licensePlate: String, val seats: Int, val fareInWords: String)

    companion object {
        /**
         * Seat count given to the default car when the repository holds no cars.
         */
        private const val DEFAULT_SEAT_COUNT = 3
    }

    /**
     * Copy of the car as loaded, kept unchanged until the next load so edits can be compared
     * against it.
     */
    private lateinit var initialCar: Car
    /**
     * Starts equal to initialCar and is replaced with a new fare on each fare click; done clicks
     * build from it but never store the result back.
     */
    private lateinit var currentCar: Car
    private lateinit var settings: Settings
    /**
     * Holds only the cancel handler, apart from disposables, so observeCarChanges can clear and
     * replace it without touching the other streams.
     */
    private val subscriptions = CompositeDisposable()

    override fun attachView(view: View) {
        super.attachView(view)
        fetchCarAndSettings()
        // Done stream: updateFormState drops invalid states, then progress is shown, the car is
        // rebuilt from the state, the edit is tracked against initialCar, and the save result is
        // delivered on the main scheduler.
        disposables.addAll(
            view.doneClicks().filter(this::updateFormState)
                .doOnNext(ShowCarSettingsConsumer(view)).map { buildCar(currentCar, it) }
                .doOnNext { eventTracker.settingsTracker.trackCarEdited(initialCar, it) }
                .flatMap { carRepository.saveCar(it).toObservable() }
                .observeOn(mainScheduler).subscribe { showCarsResult(it) },
            view.decreaseFareClicks()
                .map { stepFareDown(currentCar.fare) }
                .doOnNext { currentCar = currentCar.copy(fare = it) }
                .map { formatFare(it) }
                .subscribe(FareTextConsumer(view)),
            view.increaseFareClicks()
                .map { stepFareUp(currentCar.fare) }
                .doOnNext { currentCar = currentCar.copy(fare = it) }
                .map { formatFare(it) }
                .subscribe(SeatTextConsumer(view)),
            view.retryClicks().subscribe { fetchCarAndSettings() })
        // Until a car is shown, cancel finishes at once; showCar later swaps this handler for the
        // confirming one in observeCarChanges.
        subscriptions.add(view.cancelClicks().subscribe(FinishOnStateConsumer(view)))
    }

    private fun fetchCarAndSettings() {
        // Settings are fetched before cars because createDefaultCar reads the settings field,
        // which fetchSettings assigns on its value.
        disposables.add(fetchSettings().flatMapResult { fetchCars() }
            .doOnSubscribe { view.showLoading() }
            .subscribe {
                if (it is Result.Success<Car>) {
                    showCar(it.data)
                } else if (it is Result.Failure) {
                    view.setError(it.throwable)
                }
            })
    }

    private fun fetchCars(): Observable<Result<Car>> {
        val carObservable = carRepository.observeData().take(1).map(CarListUnwrapper).observeOn(mainScheduler)
        // take(1) uses only the first repository emission; with two stored cars the first is
        // shown, and with an empty list a default car is shown.
        return carObservable.mapValue { if (!it.isEmpty()) it[0] else createDefaultCar() }
    }

    private fun createDefaultCar(): Car {
        // The null id makes isCarChanged return false for this car even after its fare is stepped.
        return Car(null, "", "", "", DEFAULT_SEAT_COUNT, settings.defaultFare, "")
    }

    private fun fetchSettings(): Observable<Result<Settings>> {
        return settingsRepository.observeData()
            .take(1)
            .map(SettingsUnwrapper)
            .observeOn(mainScheduler)
            .onNextValue { settings = it }
            .onNextValue { view.setFareWords(formatFare(it.defaultFare)) }
    }

    /**
     * Subtracts one interval, with minFare as the floor. For example, min 100, interval 50, fare
     * 120 gives 100.
     */
    private fun stepFareDown(fare: Int) = maxOf(settings.minFare, fare - settings.fareInterval)

    /**
     * Adds one interval, with maxFare as the ceiling. For example, max 500, interval 50, fare 480
     * gives 500.
     */
    private fun stepFareUp(fare: Int) = minOf(settings.maxFare, fare + settings.fareInterval)

    override fun detachView() {
        super.detachView()
        subscriptions.clear()
    }

    private fun showCar(car: Car) {
        val (_, carModel, color, licensePlate, seats, fare) = car
        // Both fields start as the same car, so a later change is detected against this load.
        initialCar = car
        currentCar = car
        view.setModel(carModel)
        view.setColor(color ?: "")
        view.setLicensePlate(licensePlate)
        view.setSeats(seats)
        view.setFareText(formatFare(fare))
        view.hideLoading()
        // Runs after the fields are set, because the cancel handler compares against initialCar.
        observeCarChanges()
    }

    // Asks for confirmation before finishing when the car was edited.
    private fun observeCarChanges() {
        // Drops the earlier immediate-finish handler and any handler left from a previous load, so
        // each cancel click is handled once.
        subscriptions.clear()
        // switchMap drops a pending confirmation when cancel is clicked again; finish runs only
        // when the stream emits, so a confirmDiscard Maybe that completes empty leaves the screen
        // open.
        subscriptions.add(view.cancelClicks().map { buildCar(currentCar, it) }
            .switchMap { if (it != initialCar) view.confirmDiscard().toObservable() else Observable.just(Unit) }
            .subscribe { view.finish() })
    }

    /**
     * Keeps the id and any fields the state does not carry, and takes the fare from the parsed
     * text, so "12.5" gives 1250.
     */
    private fun buildCar(car: Car, state: ViewState): Car {
        return car.copy(
            model = state.model,
            color = state.color,
            licensePlate = state.licensePlate,
            seats = state.seats,
            fare = parseFare(state.fareInWords))
    }

    private fun updateFormState(state: ViewState): Boolean {
        val model = state.model
        val licensePlate = state.licensePlate
        // Whitespace-only text counts as filled, since only isEmpty is checked.
        val isValid = !model.isEmpty() and !licensePlate.isEmpty()
        // Each field's error is shown or hidden on its own, so both errors can appear together.
        if (model.isEmpty())
            view.showModelError()
        else
            view.hideModelError()

        if (licensePlate.isEmpty())
            view.showLicensePlateError()
        else
            view.hideLicensePlateError()

        return isValid
    }

    private fun showCarsResult(result: Result<List<Car>>) {
        if (result is Result.Success) {
            // Success shows the fare-changed notice instead of the plain success message when
            // isCarChanged holds.
            if (isCarChanged()) {
                view.showFareChangedInfo()
            } else {
                view.showSaveSuccess()
            }
        } else if (result is Result.Failure) {
            view.showSaveError(result.throwable)
        }
    }

    // Converts cents to a string with one decimal place.
    fun formatFare(fareInCents: Int): String =
        BigDecimal(fareInCents)
            .divide(BigDecimal(100)).setScale(1, RoundingMode.HALF_UP).toString()

    /**
     * Inverse of formatFare: "12.6" gives 1260, and toInt drops any fraction of a cent, so
     * "12.345" gives 1234. BigDecimal throws NumberFormatException on non-numeric text. formatFare
     * itself rounds half up, so 1255 is shown as "12.6".
     */
    fun parseFare(fareInWords: String): Int =
        BigDecimal(fareInWords)
            .multiply(BigDecimal(100)).toInt()

    /**
     * Only the fare is compared, and only for cars with an id; for example initial fare 1000 after
     * two increase clicks of 50 gives 1100, so this returns true.
     */
    fun isCarChanged() = currentCar.id != null && currentCar.fare != initialCar.fare
}
