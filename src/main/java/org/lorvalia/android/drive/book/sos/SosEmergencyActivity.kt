/*
 * Shows an emergency screen with a button that dials the police number for the user's country,
 * plus up to two buttons that dial saved emergency contacts. onCreate makes three subscriptions
 * and adds each to one shared disposable. The user stream sets up the police button, the contacts
 * stream decides which contact buttons show, and the add button opens the contacts settings
 * screen. Every call button goes through dialNumber, which opens the dialer instead of placing the
 * call.
 */
package org.lorvalia.android.drive.book.sos

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import org.lorvalia.android.Navigator
import org.lorvalia.android.common.TextSpans
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.unwrap
import org.lorvalia.android.drive.R
import org.lorvalia.android.settings.emergency.EmergencyContact
import org.lorvalia.android.settings.emergency.ContactsInteractor
import org.lorvalia.android.user.model.policeNumber
import org.lorvalia.android.user.model.userCountry
import org.lorvalia.android.user.service.UserService

class SosEmergencyActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SosEmergencyActivity::class.java)
        }

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }
    }

    private val userService: UserService by inject()
    private val emergencyContactsInteractor: ContactsInteractor by inject()
    private val navigator: Navigator by inject()
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val buttonPolice: Button by bindView(R.id.button_police)
    private val buttonSetContact: Button by bindView(R.id.button_add)
    private val buttonFirstContact: Button by bindView(R.id.button_contact_0)
    private val buttonSecondContact: Button by bindView(R.id.button_contact_1)
    /**
     * Holds every subscription made in onCreate, with this activity passed in as its owner.
     */
    private val lifecycleDisposable = CompositeLifecycleDisposable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sos_emergency_activity)

        setSupportActionBar(toolbar)
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar
        // as the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        lifecycleDisposable.add(userService.user().subscribe { user ->
            showPoliceNumber(user.userCountry.policeNumber)
        })
        lifecycleDisposable.add(buttonSetContact.clicks().subscribe {
            navigator.launchEmergencyContactsScreen(this)
        })

        // Contact lists are moved to the main thread before any view is touched, because each
        // emission changes button visibility.
        lifecycleDisposable.add(emergencyContactsInteractor.observeContacts().observeOn(AndroidSchedulers.mainThread()).unwrap().subscribe { contacts ->
            if (contacts.size < 2) buttonSecondContact.visibility = View.GONE
            // Traced cases: 0 contacts shows only the add button; 1 shows the first contact
            // button; 2 or more shows both, and entries past index 1 are ignored.
            if (contacts.isEmpty()) {
                buttonSetContact.visibility = View.VISIBLE
                buttonFirstContact.visibility = View.GONE
            } else {
                buttonSetContact.visibility = View.GONE
                showFirstContact(contacts[0])
                if (contacts.size > 1) {
                    showSecondContact(contacts[1])
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts the same as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showPoliceNumber(number: String) {
        // The label combines an icon drawable on its left with text, and the SPANNABLE buffer type
        // keeps those spans when the text is set.
        buttonPolice.setText(TextSpans.create(this, R.drawable.ic_alarm_light_white_24dp, R.string.action_call_police, left = true), TextView.BufferType.SPANNABLE)
        buttonPolice.setOnClickListener {
            dialNumber(number)
        }
        buttonPolice.visibility = View.VISIBLE
    }

    private fun showFirstContact(contact: EmergencyContact) {
        // The contact's name is placed into the formatted "call" string.
        buttonFirstContact.text = getString(R.string.action_call_x, contact.name)
        buttonFirstContact.setOnClickListener {
            dialNumber(contact.phoneNumber)
        }
        buttonFirstContact.visibility = View.VISIBLE
    }

    private fun showSecondContact(contact: EmergencyContact) {
        buttonSecondContact.text = getString(R.string.action_call_x, contact.name)
        buttonSecondContact.setOnClickListener {
            dialNumber(contact.phoneNumber)
        }
        buttonSecondContact.visibility = View.VISIBLE
    }

    /**
     * ACTION_DIAL only fills in the number in the dialer and the user still has to confirm the
     * call. The number is put into the tel: URI unchanged.
     */
    private fun dialNumber(number: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }
}
