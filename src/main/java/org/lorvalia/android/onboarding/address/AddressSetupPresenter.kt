/*
 * Drives the address setup screen from the shared onboarding data. A click on the home or work
 * field reads one snapshot of that data and asks the view to pick an address, starting from the
 * stored one. The view is then told the address changed, and the address is written back to the
 * holder. A third subscription redraws both fields on every emission of the holder's data, so a
 * stored pick reaches the screen through that stream rather than directly. All three subscriptions
 * are added to disposables().
 */
package org.lorvalia.android.onboarding.address

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.BasePresenter.BaseView
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.onboarding.OnboardingData
import org.lorvalia.android.onboarding.OnboardingDataHolder
import org.lorvalia.android.onboarding.R.string as OnboardingAddressType

class AddressSetupPresenter(
        private val dataHolder: OnboardingDataHolder) : BasePresenter<AddressSetupPresenter.AddressSetupView>() {

    override fun attachView(view: AddressSetupView) {
        super.attachView(view)

        // view click handlers
        disposables() += view
            .observeHomeTextClicks()
            .flatMap {
                // take(1) uses only the current snapshot; if data emitted again after the update,
                // each later emission would otherwise reopen the picker for the same click.
                dataHolder.data.take(1)
            }
            .flatMap(HomeAddressRequest(view))
            .doOnNext(HomeAddressUpdatedConsumer(view))
            .subscribe { dataHolder.updateHomeAddress(it) }

        disposables() += view
            .observeWorkTextClicks()
            .flatMap {
                dataHolder.data.take(1)
            }
            .flatMap(WorkAddressRequest(view))
            .doOnNext(WorkAddressUpdatedConsumer(view))
            .subscribe { dataHolder.updateWorkAddress(it) }

        // data callback to update view
        disposables() += dataHolder
            .data
            .subscribe {
                updateScreen(it)
            }
    }

    /**
     * Reads the inherited view property, not the attachView parameter; a missing address shows as
     * an empty string rather than null.
     */
    private fun updateScreen(onboarding: OnboardingData) {
        view.setHomeAddress(onboarding.homeAddress?.address ?: "")
        view.setWorkAddress(onboarding.workAddress?.address ?: "")
    }

    interface AddressSetupView : BaseView {
        fun observeHomeTextClicks(): Observable<Unit>
        fun observeWorkTextClicks(): Observable<Unit>

        /**
         * type is a string resource id naming the kind of address; initial is the stored address,
         * or null when none is set yet.
         */
        fun pickAddress(type: Int, initial: Address?): Observable<Address>

        fun setHomeAddress(address: String)
        fun onHomeAddressUpdated()

        fun setWorkAddress(address: String)
        fun onWorkAddressUpdated()
    }

    private class HomeAddressRequest(private val view: AddressSetupView) : Function<OnboardingData, Observable<Address>> {
        override fun apply(data: OnboardingData) = requestHomeAddress(data)

        private fun requestHomeAddress(data: OnboardingData) : Observable<Address> {
            return view
                .pickAddress(OnboardingAddressType.home_address, data.homeAddress)
        }
    }

    private class WorkAddressRequest(private val view: AddressSetupView) : Function<OnboardingData, Observable<Address>> {
        override fun apply(data: OnboardingData) = requestWorkAddress(data)

        private fun requestWorkAddress(data: OnboardingData) : Observable<Address> {
            return view
                .pickAddress(OnboardingAddressType.work_address, data.workAddress)
        }
    }

    private class HomeAddressUpdatedConsumer(private val view: AddressSetupView) : Consumer<Address> {
        override fun accept(address: Address) {
            view.onHomeAddressUpdated()
        }
    }

    private class WorkAddressUpdatedConsumer(private val view: AddressSetupView) : Consumer<Address> {
        override fun accept(address: Address) {
            view.onWorkAddressUpdated()
        }
    }
}
