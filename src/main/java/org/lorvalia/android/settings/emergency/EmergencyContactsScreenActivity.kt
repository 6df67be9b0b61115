/*
 * Shows the user's emergency contacts in a list and acts as the view of a presenter that is
 * attached in onCreate and detached in onDestroy. User input leaves the screen as one merged
 * stream of actions, and the presenter calls back into the show and hide methods to switch between
 * the loading, empty, error and list states. Adding a contact goes through requestContact, which
 * asks for the contacts permission, opens the system phone picker and reads the picked row off the
 * main thread. A separate loading dialog backs the progress and error-dialog callbacks,
 * independent of the in-page loading view.
 */
package org.lorvalia.android.settings.emergency

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View

import com.jakewharton.rxbinding2.view.clicks
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getFormattedString
import org.lorvalia.android.common.extension.hideKeyboard
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.settings.EmergencyContactsAdapter
import org.lorvalia.android.settings.R

import rx_activity_result2.RxActivityResult

class EmergencyContactsScreenActivity : AppCompatActivity(), EmergencyContactsScreenPresenter.EmergencyContactsView {

    private val presenter: EmergencyContactsScreenPresenter by inject()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    private val loadingView: LoadingView by bindView(R.id.loading_view)
    private val addNewButton: FloatingActionButton by bindView(R.id.add_new_contact)

    private val contactsAdapter: EmergencyContactsAdapter = EmergencyContactsAdapter()
    /**
     * Lazy, so the dialog is built only on the first progress or error-dialog call.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.emergency_contacts_screen_activity)
        setSupportActionBar(toolbar)
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setTitle(R.string.emergency_contacts)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = contactsAdapter
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Attached last, so any state the presenter pushes at once lands in a ready adapter.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // Returns true for every item, so all menu selections count as consumed.
        return true
    }

    /**
     * Every finish, including the home-button path, runs transitionBack right after the activity
     * finishes.
     */
    override fun finish() {
        super.finish()
        transitionBack()
    }

    /**
     * The add button and the empty-state action both emit EditAction, and retry emits
     * RefreshAction; merge passes all four sources through in the order they fire.
     */
    override fun actions(): Observable<EmergencyContactsAction> {
        val contactAction = contactsAdapter.itemClicks()
        val addNewAction = addNewButton.clicks().map { EmergencyContactsAction.EditAction }
        val emptyAction = loadingView.emptyActionEvents().map { EmergencyContactsAction.EditAction }
        val retryAction = loadingView.retryEvents().map { EmergencyContactsAction.RefreshAction }
        return Observable.merge(contactAction, addNewAction, emptyAction, retryAction)
    }

    override fun requestContact(): Maybe<EmergencyContact> {
        val pickIntent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        // A denied permission or a cancelled pick is filtered out, so the Maybe completes empty.
        // firstElement turns the stream into a Maybe. Any error, including a failed query, is
        // turned into an empty completion by onErrorComplete. The query runs on the IO scheduler
        // and the result comes back on the main thread.
        return RxPermissions(this).request(Manifest.permission.READ_CONTACTS)
                .filter { it }
                .flatMap { RxActivityResult.on(this).startIntent(pickIntent) }
                .filter { it.resultCode() == Activity.RESULT_OK }
                .firstElement()
                .map { it.data().data }
                .observeOn(Schedulers.io())
                .map { queryContact(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete()
    }

    override fun showContacts(data: List<EmergencyContact>, visible: Boolean) {
        loadingView.hide()
        // The visible flag controls only the add button, while the list is always updated.
        addNewButton.visibility = if (visible) View.VISIBLE else View.GONE
        contactsAdapter.setContacts(data)
    }

    override fun hideContacts() {
        // Hiding the list shows the loading spinner in its place.
        loadingView.showLoading()
        addNewButton.visibility = View.GONE
    }

    override fun showEmptyState() {
        loadingView.showEmptyView(
                R.drawable.ic_security_white_48dp,
                getString(R.string.emergency_contacts_empty_title),
                getFormattedString(R.string.emergency_contacts_empty_description),
                R.string.emergency_contacts_empty_action,
                R.drawable.circle_green
        )
        // The button is hidden because the empty view has its own action, which also emits
        // EditAction.
        addNewButton.visibility = View.GONE
    }

    override fun showError(throwable: Throwable) {
        loadingView.showError(throwable)
        // The error view's retry events take over from the button here.
        addNewButton.visibility = View.GONE
    }

    override fun showProgress() {
        loadingDialog.showProgress()
    }

    override fun hideProgress() {
        loadingDialog.hideProgress()
    }

    override fun showErrorDialog(throwable: Throwable) {
        loadingDialog.showError(throwable)
    }

    // Reads the display name and phone number of the picked contact.
    private fun queryContact(uri: Uri): EmergencyContact {
        val projection = arrayOf(ContactsContract.Data.MIMETYPE, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        // The uri comes from the picker result. A null cursor throws here, and requestContact
        // turns that into an empty result.
        val cursor = contentResolver.query(uri, projection, null, null, null)!!
        val nameColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
        val numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
        // use closes the cursor both on the return and on any exception thrown inside.
        cursor.use {
            // Only the first row is read.
            cursor.moveToFirst()
            val name = cursor.getString(nameColumnIndex)
            val phoneNumber = cursor.getString(numberColumnIndex)

            return EmergencyContact(name, phoneNumber)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EmergencyContactsScreenActivity::class.java)
        }

        fun start(context: Context) {
            context.startActivity(createIntent(context))
            if (context is Activity) {
                // Only an Activity context gets its keyboard hidden.
                context.hideKeyboard()
            }
        }
    }
}
