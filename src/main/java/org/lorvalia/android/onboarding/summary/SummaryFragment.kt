/*
 * Shows the onboarding summary of role, home address and work address, and lets the injected
 * presenter drive it. The fragment hands the presenter click streams plus observables for the role
 * dialog and the address picker, and the presenter answers by calling the show and clear methods.
 * The presenter is attached once the view exists and detached before the bound views are released.
 * After a done click, showLoading blocks further submissions and proceed passes control to the
 * hosting activity.
 */
package org.lorvalia.android.onboarding.summary

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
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
import org.lorvalia.android.onboarding.OnboardingRole
import org.lorvalia.android.onboarding.R
import org.lorvalia.android.onboarding.pickAddress as searchAddress

/** The choices made, each open to change, and done to save them. */
class SummaryFragment : Fragment(), SummaryPresenter.SummaryView {

    /**
     * Resolved lazily from Koin on first use, which is the attachView call in onViewCreated.
     */
    private val presenter: SummaryPresenter by inject()

    private val role by bindView<TextView>(R.id.onboarding_summary_role)
    private val home by bindView<TextView>(R.id.onboarding_home_address)
    private val work by bindView<TextView>(R.id.onboarding_work_address)
    private val done by bindView<View>(R.id.onboarding_next)
    private val loading by bindView<View>(R.id.onboarding_summary_loading)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.onboarding_summary_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached only after the layout is inflated, because the presenter may call the show
        // methods at once and the bindView delegates need the view.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detaching before clearReferences keeps the presenter from touching views whose
        // references have just been dropped.
        presenter.detachView()
        clearReferences(this)
        super.onDestroyView()
    }

    override fun roleClicks(): Observable<Unit> = RxView.clicks(role).map { Unit }

    /**
     * The label at position which maps to roles[which], so the three labels follow the order of
     * OnboardingRole.values(); indexOf returns -1 for a role not in the array, which leaves no
     * item checked.
     */
    override fun selectRole(role: OnboardingRole): Observable<OnboardingRole> = Observable.create { emitter ->
        val roles = OnboardingRole.values()
        val dialog = AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(arrayOf(getString(R.string.onboarding_role_pax), getString(R.string.onboarding_role_dax),
                        getString(R.string.onboarding_role_both)), roles.indexOf(role)) { dialog, which ->
                    dialog.dismiss()
                    // Picking an item emits one role and completes, and cancelling completes
                    // without a value, so subscribers see at most one role.
                    emitter.onNext(roles[which])
                    emitter.onComplete()
                }
                .setOnCancelListener { emitter.onComplete() }
                .show()
        // Disposing the subscription while the dialog is open dismisses it, so no dialog outlives
        // its subscriber.
        emitter.setCancellable { dialog.dismiss() }
    }

    override fun homeClicks(): Observable<Unit> = RxView.clicks(home).map { Unit }

    override fun workClicks(): Observable<Unit> = RxView.clicks(work).map { Unit }

    override fun pickAddress(titleId: Int, address: Address?): Observable<Address> = searchAddress(titleId, address)

    override fun showPaxRole() {
        role.setText(R.string.onboarding_role_pax)
    }

    override fun showDaxRole() {
        role.setText(R.string.onboarding_role_dax)
    }

    override fun showBothRoles() {
        role.setText(R.string.onboarding_role_both)
    }

    override fun showHomeAddress(address: String) {
        home.text = address
    }

    override fun showWorkAddress(address: String) {
        work.text = address
    }

    override fun clearHomeAddress() {
        home.text = ""
    }

    override fun clearWorkAddress() {
        work.text = ""
    }

    override fun doneClicks(): Observable<Unit> = RxView.clicks(done).map { Unit }

    /**
     * A disabled view sends no clicks, so doneClicks stays silent while loading is shown.
     */
    override fun showLoading() {
        loading.visibility = View.VISIBLE
        done.isEnabled = false
    }

    /**
     * Throws ClassCastException if the host activity does not implement OnboardingNavigator.
     */
    override fun proceed() = (activity as OnboardingNavigator).finishOnboarding()
}
