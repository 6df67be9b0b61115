/*
 * Shows the privacy settings menu, where each row opens another screen, opens a URL from string
 * resources, or starts a data request. The data request row shows a confirmation dialog and sends
 * a support email only when the primary button is chosen. The companion start launcher pairs
 * startActivity with the enter transition. finish is overridden so that it pairs with the exit
 * transition. Dialog subscriptions are kept in a composite disposable built from this activity.
 */
package org.lorvalia.android.settings.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import io.reactivex.Single
import org.koin.android.ext.android.inject
import org.lorvalia.android.R
import org.lorvalia.android.Navigator
import org.lorvalia.android.common.extension.applyEnterTransition
import org.lorvalia.android.common.extension.applyExitTransition
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.openUrl
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.InformationDialog
import org.lorvalia.android.settings.account.DeleteAccountActivity

class PrivacyActivity : AppCompatActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacyActivity::class.java))
            // The cast means start must be given an Activity. Any other Context throws
            // ClassCastException after the activity has already been started.
            applyEnterTransition(context as Activity)
        }
    }

    private val navigator: Navigator by inject()

    private val toolbar: Toolbar by bindView(R.id.toolbar)

    private val phone: View by bindView(R.id.privacy_phone)
    private val terms: View by bindView(R.id.privacy_terms)
    private val policy: View by bindView(R.id.privacy_policy)
    private val request: View by bindView(R.id.privacy_data_request)
    private val deleteAccount: View by bindView(R.id.account_delete)

    /**
     * Built with the activity itself, it holds the data request dialog subscriptions added in
     * onCreate.
     */
    private val disposables = CompositeLifecycleDisposable(this)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.privacy_settings_screen)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        phone.setOnClickListener {
            PhonePrivacyActivity.start(this)
        }

        terms.setOnClickListener {
            openUrl(this, getString(R.string.wunder_terms_url))
        }

        policy.setOnClickListener {
            openUrl(this, getString(R.string.wunder_privacy_policy_url))
        }

        request.setOnClickListener {
            // Each tap shows a new dialog and adds a new subscription. Only the primary button
            // result sends the email, and any other result is ignored.
            disposables += observeDataRequestDialog().subscribe { result ->
                if (result == InformationDialog.Result.BUTTON_PRIMARY) {
                    sendDataRequestEmail()
                }
            }
        }

        deleteAccount.setOnClickListener {
            DeleteAccountActivity.start(this)
        }
    }

    private fun sendDataRequestEmail() {
        navigator.launchSupportMail(this, getString(R.string.request_data_email_subject), getString(R.string.request_data_email_body))
    }

    private fun observeDataRequestDialog(): Single<InformationDialog.Result> {
        val model = InformationDialog.Model(
                bodyTitle = getString(R.string.request_data_dialog_title),
                bodyMessage = getString(R.string.request_data_dialog_message),
                primaryButtonText = getString(R.string.request_data_dialog_button)
        )
        // firstResult returns a Single, so the subscriber gets exactly one result per dialog
        // shown.
        return InformationDialog(this, model).firstResult()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the screen through finish, so the exit transition still
        // runs. Other items fall through and return false.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return false
    }

    override fun finish() {
        super.finish()
        // The transition is applied after super.finish, so the up arrow and any other call to
        // finish get the same exit transition.
        applyExitTransition(this)
    }
}
