/*
 * Shows a list of privacy options as radio buttons and acts as the view for PhonePrivacyPresenter.
 * User input (a retry from the loading view, or the done menu item with a checked option) is
 * pushed into a PublishSubject that the presenter reads through screenActions. The presenter is
 * attached at the end of onCreate and detached in onDestroy. Loading and error states use the
 * inline LoadingView, while updates use a LoadingDialog whose success callback finishes the
 * screen.
 */
package org.lorvalia.android.settings.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.koin.android.ext.android.inject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.applyEnterTransition
import org.lorvalia.android.common.extension.applyExitTransition
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.ui.widget.CustomRadioGroup
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.settings.privacy.view.PrivacyOptionView
import org.lorvalia.android.settings.privacy.model.PrivacyOption

class PhonePrivacyActivity : AppCompatActivity(), PhonePrivacyPresenter.PhonePrivacyView {
    private val radioGroup: CustomRadioGroup by bindView(R.id.radio_group)
    private val loadingView: LoadingView by bindView(R.id.loading_view)
    private val toolbar: android.support.v7.widget.Toolbar by bindView(R.id.toolbar)
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * A PublishSubject does not replay, so an action sent before the presenter subscribes is
     * dropped.
     */
    private val actionSubject: Subject<PhonePrivacyActions> = PublishSubject.create<PhonePrivacyActions>()
    private val lifecycleDisposable = CompositeLifecycleDisposable(this)

    private val presenter: PhonePrivacyPresenter by inject()

    companion object {
        // The context must be an AppCompatActivity, or the cast throws a ClassCastException after
        // the activity has already been started.
        fun start(context: Context) {
            context.startActivity(Intent(context, PhonePrivacyActivity::class.java))
            applyEnterTransition(context as AppCompatActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_phone_settings_screen)
        setSupportActionBar(toolbar)
        // The !! cannot fail here because the toolbar was just set as the support action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        lifecycleDisposable += loadingView.retryEvents()
            .subscribe { actionSubject.onNext(PhonePrivacyActions.Retry) }

        // Attached last, so the layout, toolbar and retry forwarding already exist when the
        // presenter starts calling the view.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                // An action is sent only when a button is checked and its data is a PrivacyOption.
                // The menu event is consumed either way.
                radioGroup.getCheckedButton()?.data?.let {
                    if (it is PrivacyOption) {
                        actionSubject.onNext(PhonePrivacyActions.OptionSelected(it))
                    }
                }
                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun showLoading() {
        loadingView.showLoading()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun showPrivacyOptionsError(throwable: Throwable) {
        loadingView.showError(throwable)
    }

    override fun showUpdating() {
        loadingDialog.showProgress()
    }

    override fun showUpdateSuccess() {
        // finish() is overridden below, so closing after a successful update also runs the exit
        // transition.
        loadingDialog.showSuccess { finish() }
    }

    override fun showUpdateError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun showPrivacyOptions(privacyOptions: List<PrivacyOption>, customOption: PrivacyOption?) {
        // Clears earlier buttons so a repeated call, for example after a retry, does not add
        // duplicates.
        radioGroup.removeAllViews()

        val options = privacyOptions.map {
            val option = PrivacyOptionView(this)

            // With a custom option, only the option whose id matches is checked. For options a and
            // b with customOption b, only b is checked. Without one, each option follows its own
            // default flag.
            if (customOption != null) {
                if (customOption.id == it.id) {
                    option.setChecked(true)
                }
            } else {
                option.setChecked(it.default)
            }

            // Each button is paired with its PrivacyOption before both are handed to the radio
            // group.
            Pair(option, it)
        }

        radioGroup.addOptions(options)
    }

    override fun screenActions(): Observable<PhonePrivacyActions> {
        return actionSubject
    }

    /**
     * The exit transition is applied after every call to finish, including the one from the
     * success dialog.
     */
    override fun finish() {
        super.finish()
        applyExitTransition(this)
    }
}
