/*
 * Feeds the presenter the car switch and the transit and bike switches, then follows its answers.
 * The presenter enables or disables next, takes its clicks, and navigates through showDaxScreen or
 * showPaxScreen, so no click listener here opens a screen itself. The presenter is attached once
 * the views exist and detached before their references are cleared.
 */
package org.lorvalia.android.onboarding.role

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import io.reactivex.Observable
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.clearReferences
import org.lorvalia.android.onboarding.OnboardingNavigator
import org.lorvalia.android.onboarding.R

/** How the user gets around: by car (a driver) or otherwise (a passenger). */
class TransportChoicesFragment : Fragment(), TransportChoicesPresenter.TransportChoicesView {

    private val presenter: TransportChoicesPresenter by inject()

    private val car by bindView<CompoundButton>(R.id.onboarding_transport_car)
    private val transit by bindView<CompoundButton>(R.id.onboarding_transport_transit)
    private val bike by bindView<CompoundButton>(R.id.onboarding_transport_bike)
    private val next by bindView<View>(R.id.onboarding_next)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.onboarding_transport_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        clearReferences(this)
        super.onDestroyView()
    }

    /**
     * Clicks are mapped to Unit to match the view interface; while next is disabled, taps on it
     * emit nothing.
     */
    override fun buttonClicks(): Observable<Unit> = RxView.clicks(next).map { Unit }

    /**
     * checkedChanges emits the switch's current state at subscription, then every change.
     */
    override fun observeCarSelections(): Observable<Boolean> = RxCompoundButton.checkedChanges(car)

    /**
     * combineLatest waits for both switches, which each emit their state at once, so a first array
     * arrives on subscription; index 0 is transit and index 1 is bike, e.g. transit on and bike
     * off gives [true, false].
     */
    override fun nonCarSelections(): Observable<BooleanArray> = Observable.combineLatest(
            RxCompoundButton.checkedChanges(transit), RxCompoundButton.checkedChanges(bike),
            io.reactivex.functions.BiFunction<Boolean, Boolean, BooleanArray> { a, b -> booleanArrayOf(a, b) })

    override fun setButtonEnabled(enabled: Boolean) {
        next.isEnabled = enabled
    }

    /**
     * Drivers pass through the usage choices first, while passengers go straight to the address
     * setup.
     */
    override fun showDaxScreen() = (activity as OnboardingNavigator).openUsageChoices()

    override fun showPaxScreen() = (activity as OnboardingNavigator).openAddressSetup()
}
