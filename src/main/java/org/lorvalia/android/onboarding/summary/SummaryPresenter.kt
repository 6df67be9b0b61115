/*
 * Runs the onboarding summary screen, which shows the chosen role and the home and work addresses
 * held in the shared onboarding data holder and lets the user change each one. Each edit click
 * reads the holder's current data once and asks the view for a new value, starting from the
 * current one. The result is written back to the holder, whose data stream then redraws the screen
 * through updateScreen. The done click shows loading, stores the role and both addresses through
 * the roles interactor and the places repository, and then calls proceed. Every subscription goes
 * into the base presenter's disposables.
 */
package org.lorvalia.android.onboarding.summary

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.onboarding.OnboardingData
import org.lorvalia.android.onboarding.OnboardingDataHolder
import org.lorvalia.android.onboarding.OnboardingRole
import org.lorvalia.android.onboarding.R
import org.lorvalia.android.onboarding.role.service.RolesSelectionInteractor
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.data.FavoritePlaceType
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository

class SummaryPresenter(private val dataHolder: OnboardingDataHolder,
                       private val rolesSelectionInteractor: RolesSelectionInteractor,
                       private val placesRepository: FavoritePlaceRepository)
    : BasePresenter<SummaryPresenter.SummaryView>() {

    override fun attachView(view: SummaryPresenter.SummaryView) {
        super.attachView(view)
        // take(1) limits each click to a single snapshot of the data. Without it, every later
        // holder update, including the one this chain writes, would open the role picker again.
        disposables += view.roleClicks()
                .flatMap { dataHolder.data.take(1) }
                .flatMap { view.selectRole(it.role) }
                .subscribe { dataHolder.updateRole(it) }
        disposables += view.homeClicks()
                .flatMap { dataHolder.data.take(1) }
                .flatMap { view.pickAddress(R.string.home_address, it.homeAddress) }
                .subscribe { dataHolder.updateHomeAddress(it) }
        disposables += view.workClicks()
                .flatMap { dataHolder.data.take(1) }
                .flatMap { view.pickAddress(R.string.work_address, it.workAddress) }
                .subscribe { dataHolder.updateWorkAddress(it) }
        // Loading is shown before the data is read. observeOn then moves the proceed call to the
        // main thread, because the store calls may emit on a different thread.
        disposables += view.doneClicks().doOnNext { view.showLoading() }
                .flatMap { dataHolder.data.take(1) }
                .flatMap { storeData(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.proceed() }
        // Every holder emission redraws all three fields, so changes made through the pickers show
        // on screen without any other call.
        disposables += dataHolder.data.subscribe { updateScreen(it) }
    }

    // Stores the role and, one after the other, the home and work addresses.
    private fun storeData(data: OnboardingData): Observable<Unit> =
            Observable.zip(updateRole(data.role),
                    saveHomeAddress(data.homeAddress).flatMap { saveWorkAddress(data.workAddress) },
                    BiFunction<Unit, Unit, Unit> { _, _ -> Unit })

    /**
     * A null address emits Unit at once. That lets the work save chained after it still run, and
     * lets zip complete its pairing. Otherwise the place is saved with the view's localized home
     * title, and its result is mapped to Unit.
     */
    private fun saveHomeAddress(address: Address?): Observable<Unit> = when (address) {
        null -> Observable.just(Unit)
        else -> placesRepository.savePlace(FavoritePlace(title = view.getString(R.string.places_type_home),
                address = address, type = FavoritePlaceType.DEFAULT)).toObservable().map { Unit }
    }

    /**
     * This mirrors saveHomeAddress. Its single Unit is the second source that storeData's zip
     * waits for before it emits.
     */
    private fun saveWorkAddress(address: Address?): Observable<Unit> = when (address) {
        null -> Observable.just(Unit)
        else -> placesRepository.savePlace(FavoritePlace(title = view.getString(R.string.places_type_work),
                address = address, type = FavoritePlaceType.DEFAULT)).toObservable().map { Unit }
    }

    /**
     * The onboarding role is converted by RoleMapper before the interactor is called. The result
     * is mapped to Unit to fit the zip's BiFunction types.
     */
    private fun updateRole(role: OnboardingRole): Observable<Unit> = rolesSelectionInteractor.updateRole(RoleMapper.map(role)).toObservable().map { Unit }

    /**
     * Only each address's string is passed to the view. A missing address, or a null string inside
     * one, clears that field.
     */
    private fun updateScreen(data: OnboardingData) {
        showRole(data.role)
        showHomeAddress(data.homeAddress?.address)
        showWorkAddress(data.workAddress?.address)
    }

    /**
     * This when covers all three onboarding roles, and each role has its own view call.
     */
    private fun showRole(role: OnboardingRole) {
        when (role) {
            OnboardingRole.PAX -> view.showPaxRole()
            OnboardingRole.DAX -> view.showDaxRole()
            OnboardingRole.BOTH -> view.showBothRoles()
        }
    }

    private fun showHomeAddress(address: String?) {
        when (address) {
            null -> view.clearHomeAddress()
            else -> view.showHomeAddress(address)
        }
    }

    private fun showWorkAddress(address: String?) {
        when (address) {
            null -> view.clearWorkAddress()
            else -> view.showWorkAddress(address)
        }
    }

    /**
     * Click streams act as triggers. selectRole and pickAddress return the user's choice, and
     * getString supplies the titles for saved places.
     */
    interface SummaryView : BasePresenter.BaseView {
        fun roleClicks(): Observable<Unit>
        fun selectRole(role: OnboardingRole): Observable<OnboardingRole>
        fun homeClicks(): Observable<Unit>
        /**
         * titleId is a string resource id. address pre-fills the picker and is null when nothing
         * is set yet.
         */
        fun pickAddress(titleId: Int, address: Address?): Observable<Address>
        fun workClicks(): Observable<Unit>
        fun showPaxRole()
        fun showDaxRole()
        fun showBothRoles()
        fun showHomeAddress(address: String)
        fun showWorkAddress(address: String)
        fun clearHomeAddress()
        fun clearWorkAddress()
        fun getString(id: Int): String
        fun doneClicks(): Observable<Unit>
        fun showLoading()
        fun proceed()
    }
}
