/*
 * Runs the signup form as the view half of a presenter pair. User actions such as clicks, text
 * edits, back presses and dialog dismissals are exposed as Rx streams, and the presenter calls
 * back to switch the form between its email-check and fill-fields layouts, show field errors and
 * drive the loading dialog. onCreate must set the layout, inject the presenter and only then
 * attach the view, and onDestroy detaches it. Back and up presses are pushed into a subject rather
 * than finishing the activity. Finishing signup starts a fresh home-plus-drive task stack.
 */
package org.lorvalia.android.onboarding.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v4.app.TaskStackBuilder
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import com.facebook.accountkit.ui.LoginType
import com.facebook.login.LoginResult
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.widget.RxRadioGroup
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.facebook.FacebookLogin
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getSelectedGender
import org.lorvalia.android.common.loginWithAccountKit
import org.lorvalia.android.common.widgets.TextInputLayoutWrapper
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.active.InformationDialog
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.onboarding.signup.injection.DaggerSignupComponent
import org.lorvalia.android.onboarding.signup.injection.SignupScreenInjector
import rx_activity_result2.RxActivityResult

class SignupScreenActivity : AppCompatActivity(), SignupScreenPresenter.View {
    companion object {
        /**
         * Starts this activity for a result on the given activity, takes only the first result
         * delivered, and maps it to its result code, so the Maybe emits a single Int.
         */
        fun observeActivityResult(targetActivity: AppCompatActivity): Maybe<Int> {
            return RxActivityResult.on(targetActivity)
                .startIntent(createIntent(targetActivity)).firstElement().map(ResultCodeMapper)
        }

        fun createIntent(context: Context) = Intent(context, SignupScreenActivity::class.java)

        /**
         * Named Function object used by observeActivityResult to pull the result code out of the
         * rx_activity_result2 wrapper.
         */
        private object ResultCodeMapper : Function<rx_activity_result2.Result<AppCompatActivity>, Int> {
            override fun apply(result: rx_activity_result2.Result<AppCompatActivity>): Int = extractResultCode(result)

            private fun extractResultCode(result: rx_activity_result2.Result<AppCompatActivity>): Int {
                return result.resultCode()
            }
        }
    }

    @Inject
    lateinit var presenter: SignupScreenPresenter
    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var component: SignupScreenInjector

    /**
     * These views are looked up through bindView by id, and they are only touched after
     * setContentView in onCreate has inflated the layout.
     */
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val signupButton: Button by bindView(R.id.action_signup_next)
    private val facebookLoginButton: View by bindView(R.id.facebook_login_button)
    private val actionCheckEmail: View by bindView(R.id.action_check_email)

    private val inputFirstName: TextInputLayoutWrapper by bindView(R.id.always_text_input_first_name)
    private val inputLastName: TextInputLayoutWrapper by bindView(R.id.always_text_input_last_name)
    private val inputEmail: TextInputLayoutWrapper by bindView(R.id.always_text_input_email)
    private val inputJobTitle: TextInputLayoutWrapper by bindView(R.id.always_text_input_job_title)
    private val inputCompanyName: TextInputLayoutWrapper by bindView(R.id.always_text_input_company_name)
    private val genderRadioGroup: RadioGroup by bindView(R.id.gender_radio_group)
    private val genderLabel: View by bindView(R.id.label_select_gender)

    private val layoutForm: ViewGroup by bindView(R.id.layout_form)

    /**
     * A PublishSubject keeps no history, so a back press with no current subscriber is lost.
     */
    private val backPressedSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * The dialog is created on first access of loadingDialog, with this activity as its context.
     */
    private val loadingDialogLazy: Lazy<LoadingDialog> = lazy { LoadingDialog(this) }
    val loadingDialog: LoadingDialog
        get() = loadingDialogLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_up_screen_layout)

        // job title and company name are not asked for
        inputJobTitle.visibility = View.GONE
        inputCompanyName.visibility = View.GONE

        setSupportActionBar(toolbar)
        // setSupportActionBar on the line above supplies the action bar that the !! relies on.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.action_sign_up)

        // Injection must finish before attachView: presenter is lateinit, so calling attachView
        // first would throw.
        component = DaggerSignupComponent.builder()
            .appComponent((application as App).component)
            .build()
        component.inject(this)
        presenter.attachView(this)
    }

    override fun hideLoadingDialog() {
        loadingDialog.hideProgress()
    }

    override fun showLoadingSuccess() {
        loadingDialog.showSuccess()
    }

    /**
     * Toggles the same five views between two layouts. FILL_FIELDS hides the check-email action,
     * shows the name, gender and submit views and locks the email input. VERIFICATION_EMAIL does
     * the reverse.
     */
    override fun showSignUpType(viewState: SignupScreenPresenter.SignUpType) {
        // Visibility changes made after this call inside layoutForm are animated as one
        // transition.
        TransitionManager.beginDelayedTransition(layoutForm)
        val views = listOf(signupButton, inputFirstName, genderRadioGroup, inputLastName, genderLabel)
        when (viewState) {
            SignupScreenPresenter.SignUpType.FILL_FIELDS -> {
                actionCheckEmail.visibility = View.GONE
                views.forEach { it.visibility = View.VISIBLE }
                inputEmail.setInputEnabled(false)
            }
            SignupScreenPresenter.SignUpType.VERIFICATION_EMAIL -> {
                actionCheckEmail.visibility = View.VISIBLE
                views.forEach { it.visibility = View.GONE }
                inputEmail.setInputEnabled(true)
            }
        }
    }

    /**
     * An email error is shown only by disabling the check-email action, and hideEmailError
     * re-enables it.
     */
    override fun showEmailError() {
        actionCheckEmail.isEnabled = false
    }

    override fun hideEmailError() {
        actionCheckEmail.isEnabled = true
    }

    override fun observeVerifyEmailClicks(): Observable<String> {
        // Reads the email text when each click happens, so every emission carries the value
        // current at that click.
        return RxView.clicks(actionCheckEmail).map(AnyToUnit).map { inputEmail.getText() }
    }

    override fun observeFacebookLogin(): Observable<Result<LoginResult>> {
        // Each click starts its own FacebookLogin.login flow, and the results of all flows are
        // merged into one stream.
        return RxView.clicks(facebookLoginButton).map(AnyToUnit).flatMap { FacebookLogin.login(this) }
    }

    override fun observeEmailInput(): Maybe<Optional<String>> {
        // Hands the current email text to the AccountKit email login.
        return loginWithAccountKit(this, LoginType.EMAIL, inputEmail.getText())
    }

    override fun observeBackPresses(): Observable<Unit> = backPressedSubject

    /**
     * Home is placed on top of its parent stack, and the drive screen with a CreateTrip argument
     * is placed above it. All of them are started in one call.
     */
    override fun onSignUpCompleted() {
        val homeIntent = HomeActivity.createIntent(this@SignupScreenActivity)
        val driveIntent = DriveActivity.createIntent(this@SignupScreenActivity, DriveActivity.Arguments.CreateTrip())

        TaskStackBuilder.create(this@SignupScreenActivity)
            .addNextIntentWithParentStack(homeIntent)
            .addNextIntent(driveIntent)
            .startActivities()
    }

    override fun showLoadingDialog() {
        loadingDialog.showProgress()
    }

    override fun observeDialogDismissals(): Observable<Unit> {
        // Each subscription sets the dialog's dismiss listener again, replacing any earlier one.
        // It emits Unit on every dismissal and never completes.
        return Observable.create<Unit> { emitter ->
            loadingDialog.setOnDismissListener {
                emitter.onNext(Unit)
            }
        }.observeOn(AndroidSchedulers.mainThread())
    }

    override fun showProgress() {
        TransitionManager.beginDelayedTransition(layoutForm)
        inputFirstName.clearError()
    }

    override fun hideProgress() {
        TransitionManager.beginDelayedTransition(layoutForm)
        inputLastName.clearError()
    }

    override fun showSuccess() {
        TransitionManager.beginDelayedTransition(layoutForm)
        inputEmail.clearError()
    }

    override fun showInfoMessage(stringId: Int) {
        TransitionManager.beginDelayedTransition(layoutForm)
        inputEmail.setError(getString(stringId))
    }

    override fun showError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun showErrorMessage(stringId: Int) {
        TransitionManager.beginDelayedTransition(layoutForm)
        inputFirstName.setError(getString(stringId))
    }

    override fun showFieldError(stringId: Int) {
        TransitionManager.beginDelayedTransition(layoutForm)
        inputLastName.setError(getString(stringId))
    }

    override fun showReferralAmount(referralAmount: String): Observable<Unit> {
        // Formats the referral amount into the subtitle string. The dialog's result is mapped to
        // Unit, so subscribers learn only that the dialog returned a result.
        return InformationDialog(
            this,
            InformationDialog.Model(
                InformationDialog.Style.SUCCESS,
                getString(R.string.signup_bonus_dialog_title),
                R.drawable.ic_gift_white_48dp,
                getString(R.string.signup_bonus_dialog_button_subtitle, referralAmount),
                getString(R.string.signup_bonus_dialog_button_description),
                getString(R.string.signup_bonus_dialog_button_text)
            )
        ).observeResult().toObservable().map(DialogDismissMapper)
    }

    override fun observeActionButtonClicks(): Observable<SignUpData> {
        // Builds SignUpData from the field values at the moment of each click.
        return RxView.clicks(signupButton)
            .map(AnyToUnit)
            .map {
                SignUpData(
                    inputEmail.getText(),
                    inputFirstName.getText(),
                    inputLastName.getText(),
                    genderRadioGroup.getSelectedGender(),
                    "",
                    "",
                    ""
                )
            }

    }

    override fun setSubmitEnabled(enabled: Boolean) {
        signupButton.isEnabled = enabled
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through onBackPressed, so it reaches the presenter through the same
        // subject as the hardware back key.
        if (item != null && item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Replaces the default behaviour: back does not finish the activity here, and only the
     * subscriber to observeBackPresses decides what happens.
     */
    override fun onBackPressed() = backPressedSubject.onNext(Unit)

    override fun observeDataChanges(): Observable<SignUpData> {
        // combineLatest emits nothing until all four sources have emitted at least once, and then
        // emits on every later change to any of them.
        return Observables.combineLatest(
            inputFirstName.textChanges(),
            inputLastName.textChanges(),
            inputEmail.textChanges(),
            RxRadioGroup.checkedChanges(genderRadioGroup)
        ) { firstName, lastName, email, _ ->
            SignUpData(email, firstName, lastName, genderRadioGroup.getSelectedGender(), "", "", "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached only after super.onDestroy has run.
        presenter.detachView()
    }

    /**
     * Throws away the InformationDialog result so showReferralAmount can expose it as Unit.
     */
    private object DialogDismissMapper : Function<InformationDialog.Result, Unit> {
        override fun apply(result: InformationDialog.Result): Unit = consumeDialogResult(result)

        private fun consumeDialogResult(result: InformationDialog.Result) {}
    }
}
