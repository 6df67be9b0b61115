package org.lorvalia.android.onboarding.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.loginWithAccountKit
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.onboarding.signup.SignupScreenActivity
import org.lorvalia.android.onboarding.welcome.di.DaggerWelcomeComponent
import org.lorvalia.android.referral.ReferrerData

/**
 * The first screen without a session: a pager of welcome pages, a sign-in button that asks for the
 * sign-in code, and a get-started button that pages through the welcome pages.
 */
class WelcomeScreenActivity : AppCompatActivity(), WelcomeScreenPresenter.WelcomeScreenView {

    companion object {
        private const val EXTRA_CHECK_REFERRAL_MODE = "check_is_in_referral_mode"

        fun createIntent(context: Context, checkIsInReferralMode: Boolean = false): Intent =
                Intent(context, WelcomeScreenActivity::class.java)
                        .putExtra(EXTRA_CHECK_REFERRAL_MODE, checkIsInReferralMode)

        fun start(context: Context, checkIsInReferralMode: Boolean = false) {
            context.startActivity(createIntent(context, checkIsInReferralMode))
        }
    }

    @Inject
    lateinit var presenter: WelcomeScreenPresenter

    @Inject
    lateinit var adapter: WelcomePagerAdapter

    private val pager: ViewPager by bindView(R.id.welcome_screen_pager)
    private val actions: View by bindView(R.id.welcome_screen_actions)
    private val signInButton: Button by bindView(R.id.welcome_screen_sign_in)
    private val getStartedButton: Button by bindView(R.id.welcome_screen_get_started)
    private val message: TextView by bindView(R.id.welcome_screen_message)

    private val backPressedSubject: PublishSubject<Unit> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome_screen_activity)

        // The presenter and the pager adapter are lateinit and only set by this injection.
        DaggerWelcomeComponent.builder()
                .setAppComponent((application as App).component)
                .build()
                .inject(this)

        pager.adapter = adapter
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Back presses only reach the presenter, which answers with showDashboard.
     */
    override fun onBackPressed() = backPressedSubject.onNext(Unit)

    /**
     * Asks for the sign-in code once per call; a cancelled or blank entry gives an empty Optional.
     */
    override fun getCodeChanges(): Maybe<Optional<String>> = loginWithAccountKit(this)

    override fun getSubmitClicks(): Observable<Unit> = RxView.clicks(signInButton).map(AnyToUnit)

    override fun getGetStartedClicks(): Observable<Unit> = RxView.clicks(getStartedButton).map(AnyToUnit)

    override fun getBackClicks(): Observable<Unit> = backPressedSubject

    /**
     * Hides the walkthrough's buttons while a sign-in code is being checked.
     */
    override fun hideProgress() {
        actions.visibility = View.GONE
    }

    /**
     * Shows the walkthrough's buttons again, so another code can be entered.
     */
    override fun showProgress() {
        actions.visibility = View.VISIBLE
    }

    /**
     * The signed-in user has a profile: home replaces this screen.
     */
    override fun showSignUp() {
        startActivity(HomeActivity.createIntent(this))
        finish()
    }

    /**
     * The signed-in user has no first name yet: sign-up opens on top of this screen.
     */
    override fun showNotLoggedIn() {
        message.visibility = View.GONE
        actions.visibility = View.VISIBLE
        startActivity(SignupScreenActivity.createIntent(this))
    }

    /**
     * Back on a later page returns to the first one; back on the first page closes the screen.
     */
    override fun showDashboard() {
        if (pager.currentItem > 0) {
            pager.currentItem = 0
        } else {
            finish()
        }
    }

    override fun showMessageRes(messageRes: Int) {
        showMessage(getString(messageRes))
    }

    override fun showMessage(message: String?) {
        this.message.text = message ?: getString(R.string.welcome_screen_sign_in_failed)
        this.message.visibility = View.VISIBLE
    }

    /**
     * In referral mode the pager goes back to the first page, where the referral is shown.
     */
    override fun showReferral(referrer: ReferrerData) {
        adapter.setReferral(referrer)
        if (intent.getBooleanExtra(EXTRA_CHECK_REFERRAL_MODE, false)) {
            pager.currentItem = 0
        }
    }

    /**
     * Pages forward through the welcome pages; the pager stays on the last one.
     */
    override fun onContinue() {
        pager.currentItem = pager.currentItem + 1
    }
}
