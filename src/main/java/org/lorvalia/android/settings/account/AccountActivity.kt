/*
 * Account settings screen that shows the user's email and phone number, lets the email be edited,
 * and offers phone change and logout. It acts as the passive view of AccountPresenter: clicks and
 * text changes leave as Rx streams, and the presenter calls back with email, validation, loading
 * and navigation commands. Toolbar and menu clicks are pushed into PublishSubjects from
 * onOptionsItemSelected. Dagger injection has to run before attachView in onCreate, and the
 * presenter is detached in onDestroy.
 */
package org.lorvalia.android.settings.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.isReleaseBuild
import org.lorvalia.android.common.loginWithAccountKit
import org.lorvalia.android.common.ui.dialog.DiscardDialog
import org.lorvalia.android.common.widgets.TextInputLayoutWrapper
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivity
import org.lorvalia.android.settings.account.component.DaggerAccountComponent

class AccountActivity : AppCompatActivity(), AccountPresenter.View2 {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, AccountActivity::class.java)

        fun start(context: Context) = context.startActivity(createIntent(context))
    }

    /**
     * Filled by the Dagger component in onCreate; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AccountPresenter

    private val toolbar: Toolbar by bindView(R.id.account_toolbar)

    private val layoutAccount: ViewGroup by bindView(R.id.layout_account)

    private val emailText: TextInputLayoutWrapper by bindView(R.id.account_email_text)
    private val logoutIcon: View by bindView(R.id.account_logout_icon)
    private val logoutText: View by bindView(R.id.account_logout_title)

    /**
     * Null until onCreateOptionsMenu runs, so setDoneEnabled calls made before the menu exists do
     * nothing.
     */
    private var doneMenuItem: MenuItem? = null

    /**
     * Menu and home clicks are relayed through these subjects. A PublishSubject delivers only to
     * current subscribers, which works here because the presenter subscribes in onCreate, before
     * any menu click can occur.
     */
    private val doneClickSubject: PublishSubject<String> = PublishSubject.create()
    private val closeSubject: PublishSubject<Unit> = PublishSubject.create()

    private val phoneButton: Button by bindView(R.id.account_phone_change_button)

    private val phoneNumberText: TextView by bindView(R.id.account_phone_text)

    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.account_title)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)

        // Must run before attachView below, which reads the lateinit presenter.
        DaggerAccountComponent.builder()
                .appComponent((application as App).component)
                .build()
                .inject(this)

        // Logout is hidden in release builds
        if (isReleaseBuild()) {
            // INVISIBLE rather than GONE keeps the views' space in the layout. Invisible views
            // also receive no touch events, so logoutClicks does not fire.
            logoutIcon.visibility = View.INVISIBLE
            logoutText.visibility = View.INVISIBLE
        }

        presenter.attachView(this)
    }

    override fun phoneClickObservable(): Observable<Optional<String>> =
            phoneButton.clicks().flatMap { loginWithAccountKit(this).toObservable() }

    override fun logoutClicks(): Observable<Unit> = logoutText.clicks()

    override fun doneButtonClicked(): Observable<String> =
            doneClickSubject.map { emailText.getText() }

    override fun setDoneEnabled(enabled: Boolean) {
        doneMenuItem?.isEnabled = enabled
    }

    override fun emailTextChanges(): Observable<String> = emailText.textChanges()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        doneMenuItem = menu.findItem(R.id.menu_done)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Closing goes through the presenter rather than calling finish, so unsaved email
            // edits can trigger the discard dialog.
            android.R.id.home -> closeSubject.onNext(Unit)
            R.id.menu_done -> doneClickSubject.onNext(emailText.getText())
        }
        // Returns true for every item, including unmatched ones.
        return true
    }

    override fun setEmail(email: String) {
        emailText.setText(email)
    }

    override fun setPhoneNumber(phoneNumber: String) {
        phoneNumberText.text = phoneNumber
    }

    override fun showEmailValidation(show: Boolean) {
        // Animates the error text appearing or disappearing within layoutAccount.
        TransitionManager.beginDelayedTransition(layoutAccount)
        if (show)
            emailText.setError(getString(R.string.edit_profile_screen_enter_valid_email))
        else
            emailText.clearError()
    }

    override fun showError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun hideLoading() {
        loadingDialog.hideProgress()
    }

    override fun finishAfterLoading() {
        // finish runs only from the dialog's success callback.
        loadingDialog.showSuccess { finish() }
    }

    override fun closeClickObservable(): Observable<Unit> = closeSubject

    override fun currentEmail(): String = emailText.getText()

    /**
     * The presenter finishes only if this Maybe emits; completing empty keeps the screen open.
     */
    override fun showDiscardDialog(): Maybe<Unit> = DiscardDialog.confirmDiscard(this,
            getString(R.string.account_edit_discard_dialog_message))

    override fun openWelcomeScreen() {
        WelcomeScreenActivity.start(this)
    }
}
