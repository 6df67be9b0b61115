/*
 * Shows the chosen home and work addresses and hands taps on them to the presenter. The presenter
 * asks back through pickAddress, writes the result with setHomeAddress or setWorkAddress, and the
 * matching Updated callback moves focus on, from home to work and from work to the next button.
 * The presenter is attached only once the views exist and detached before their references are
 * cleared.
 */
package org.lorvalia.android.onboarding.address

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.clearReferences
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.onboarding.OnboardingNavigator
import org.lorvalia.android.onboarding.R
import org.lorvalia.android.onboarding.pickAddress as searchAddress

/** Home and work addresses, each picked through the address search. */
class AddressSetupFragment : Fragment(), AddressSetupPresenter.AddressSetupView {

    private val presenter: AddressSetupPresenter by inject()

    private val home by bindView<TextView>(R.id.onboarding_home_address)
    private val work by bindView<TextView>(R.id.onboarding_work_address)
    private val next by bindView<View>(R.id.onboarding_next)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.onboarding_address_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hosting activity must implement OnboardingNavigator, or this cast throws when next
        // is tapped.
        next.setOnClickListener { (activity as OnboardingNavigator).openSummary() }
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detaching first keeps the presenter from touching views that clearReferences is about to
        // drop.
        presenter.detachView()
        clearReferences(this)
        super.onDestroyView()
    }

    /**
     * Clicks are mapped to Unit to match the type the view interface declares.
     */
    override fun observeHomeTextClicks(): Observable<Unit> = RxView.clicks(home).map { Unit }

    override fun observeWorkTextClicks(): Observable<Unit> = RxView.clicks(work).map { Unit }

    /**
     * type is passed on as the string resource used for the search screen's title.
     */
    override fun pickAddress(type: Int, initial: Address?): Observable<Address> = searchAddress(type, initial)

    override fun setHomeAddress(address: String) {
        home.text = address
    }

    override fun onHomeAddressUpdated() {
        work.requestFocus()
    }

    override fun setWorkAddress(address: String) {
        work.text = address
    }

    override fun onWorkAddressUpdated() {
        next.requestFocus()
    }
}
