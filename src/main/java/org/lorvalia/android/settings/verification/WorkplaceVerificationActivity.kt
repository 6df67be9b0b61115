/*
 * Collects the workplace email input and save clicks as VerificationAction events and passes them
 * to WorkplaceVerificationPresenter, which responds through the View callbacks. Both input streams
 * feed one PublishSubject, which actions() exposes. The presenter subscribes to it in attachView
 * and drives the field error, the loading dialog and finishing. onCreate attaches the presenter
 * after wiring the inputs, and onDestroy detaches it.
 */
package org.lorvalia.android.settings.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.Button
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.widgets.TextInputLayoutWrapper
import org.lorvalia.android.settings.R

class WorkplaceVerificationActivity : AppCompatActivity(), WorkplaceVerificationPresenter.View {

    private val presenter by inject<WorkplaceVerificationPresenter>()
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val saveButton: Button by bindView(R.id.save_button)
    private val emailInput: TextInputLayoutWrapper by bindView(R.id.email)
    /**
     * The dialog is created on first use, so it is built only when showLoading, finishWithSuccess
     * or showError is first called.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_workpalce_verification)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(R.string.verify_workplace)

        // Each text change becomes an EmailChanged action, and the presenter keeps only the latest
        // one to pair with a later save click.
        disposables += emailInput.textChanges().subscribe { verificationsSubject.onNext(VerificationAction.EmailChanged(it)) }
        disposables += saveButton.clicks().subscribe { verificationsSubject.onNext(VerificationAction.SaveClicked) }

        // The subject replays nothing, so the presenter sees only actions emitted after it
        // subscribes here.
        presenter.attachView(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * These are initialized when the instance is constructed, so both exist when onCreate
     * subscribes, even though they are declared below it.
     */
    private val disposables = CompositeLifecycleDisposable(this)
    private val verificationsSubject = PublishSubject.create<VerificationAction>()

    override fun actions(): Observable<VerificationAction> = verificationsSubject

    override fun clearEmailError() {
        emailInput.clearError()
    }

    override fun showEmailError() {
        emailInput.setError(getString(R.string.edit_profile_screen_email_error))
    }


    override fun showLoading() {
        loadingDialog.showProgress()
    }


    override fun finishWithSuccess() {
        // The activity closes only once the dialog's success callback runs.
        loadingDialog.showSuccess { finish() }
    }

    override fun showError(throwable: Throwable) {
        loadingDialog.showError(throwable)
    }

    companion object Launcher {
        fun newIntent(context: Context) = Intent(context, WorkplaceVerificationActivity::class.java)

        fun start(context: Context) {
            context.startActivity(newIntent(context))
        }
    }
}
