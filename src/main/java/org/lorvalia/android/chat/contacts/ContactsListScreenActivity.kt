/*
 * Lets the user pick contacts and returns them to the caller as the activity result. The activity
 * is a passive view for the presenter, which is attached in onCreate and detached in onDestroy.
 * The presenter reads the config from the intent and takes the merged row and button actions and
 * the retry events. It drives the list, the loading view and the button state. The screen ends
 * through finishWith, carrying either participant ids (create) or contact view models (add) under
 * separate keys; startForResult reads only the contacts key.
 */
package org.lorvalia.android.chat.contacts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.Button
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Observable
import org.koin.android.ext.android.inject
import org.lorvalia.android.chat.R
import org.lorvalia.android.chat.contacts.model.ContactsListScreenConfig
import org.lorvalia.android.common.contacts.ContactsDataSource
import org.lorvalia.android.common.contacts.model.Action
import org.lorvalia.android.common.contacts.model.ContactViewModel
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.paging.BaseListAdapter
import org.lorvalia.android.paging.LoadState
import org.lorvalia.android.paging.PagedListPresenter
import rx_activity_result2.RxActivityResult

/**
 * Picks users for a chat. Users already in the conversation (the config's preselected ids) are not
 * listed; the button adds the picked ones to it, or, with none preselected, creates a chat with
 * them. Either way the screen closes with the picked users as its result.
 */
class ContactsListScreenActivity : AppCompatActivity(), ContactsListScreenPresenter.View {

    private val toolbar by bindView<Toolbar>(R.id.contacts_list_toolbar)
    private val recyclerView by bindView<RecyclerView>(R.id.contacts_list)
    private val loadingView by bindView<LoadingView>(R.id.contacts_list_loading_view)
    private val button by bindView<Button>(R.id.contacts_list_button)

    /**
     * Resolved lazily through Koin on first use, which is the attach call in onCreate.
     */
    private val presenter: ContactsListScreenPresenter by inject()
    private val adapter = ContactsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_list_screen)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Disabled before attach, so the button stays off until the presenter calls enableCreate.
        disableCreate()
        // Attach comes last, because the presenter's calls into showItems and the button need the
        // adapter and views already in place.
        presenter.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from pushing into the views of a destroyed screen.
        presenter.detach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        transitionBack()
    }

    /**
     * Precondition: the intent was built by createIntent; otherwise the extra is null and the cast
     * throws.
     */
    override fun getConfig(): ContactsListScreenConfig = intent.getSerializableExtra(KEY_CONFIG) as ContactsListScreenConfig

    /**
     * The config is read on each click. Null or empty preselected ids mean a new chat
     * (CreateClicked), and any ids mean adding to an existing one; for example, preselected ["a"]
     * gives AddClicked.
     */
    override fun actions(): Observable<Action> = Observable.merge(
            adapter.actions(),
            button.clicks().map { if (getConfig().preselectedUserIds.isNullOrEmpty()) Action.CreateClicked else Action.AddClicked })

    /**
     * Retry taps on the loading view become the paging list's Retry action.
     */
    override fun listActions(): Observable<PagedListPresenter.ListAction> =
            loadingView.retryEvents().map { Action.Retry }

    /**
     * Hides the loading view and replaces all the rows with the given items.
     */
    override fun showItems(items: List<ContactViewModel>, loadState: LoadState, selectedIndex: Int?) {
        loadingView.hide()
        adapter.items = items
    }

    override fun showError(error: Throwable) = loadingView.showError(error)

    /**
     * Clears the rows first, so contacts from an earlier load don't stay under the empty view.
     */
    override fun showEmpty() {
        adapter.items = emptyList()
        loadingView.showEmptyView(R.drawable.ic_chat_bubble_outline_white_40dp, getString(R.string.contacts_list_empty_title), null)
    }

    override fun showLoading() = loadingView.showLoading()

    override fun enableCreate() {
        button.isEnabled = true
    }

    override fun disableCreate() {
        button.isEnabled = false
    }

    /**
     * Copied into an ArrayList so the ids go into the intent as a Serializable extra.
     */
    override fun emitCreate(participantIds: List<String>) {
        finishWith(Intent().putExtra(KEY_PARTICIPANT_IDS, ArrayList(participantIds)))
    }

    /**
     * Stored under KEY_CONTACTS, which startForResult reads back with an unchecked cast to a list
     * of ContactViewModel.
     */
    override fun showAddedContacts(contacts: List<ContactViewModel>) {
        finishWith(Intent().putExtra(KEY_CONTACTS, ArrayList(contacts)))
    }

    /**
     * The result is set before finish so the caller receives it; transitionBack then plays the
     * exit animation.
     */
    private fun finishWith(result: Intent) {
        setResult(Activity.RESULT_OK, result)
        finish()
        transitionBack()
    }

    /**
     * The contact rows, with their selection changes.
     */
    private class ContactsAdapter : BaseListAdapter<ContactViewModel, Action>(ContactsDataSource()) {
        /**
         * subject comes from BaseListAdapter; it is exposed so the activity can merge the row
         * actions with the button's.
         */
        fun actions(): Observable<Action> = subject
    }

    companion object {
        /**
         * The keys are prefixed with the screen name so they don't clash with other extras.
         */
        private const val KEY_CONFIG = "ContactsListScreen::CONFIG"
        private const val KEY_CONTACTS = "ContactsListScreen::CONTACTS"
        private const val KEY_PARTICIPANT_IDS = "ContactsListScreen::PARTICIPANT_IDS"

        /**
         * A null list and an empty list both lead to the create flow in actions.
         */
        fun createIntent(context: Context, preselectedUserIds: List<String>?) =
                Intent(context, ContactsListScreenActivity::class.java)
                        .putExtra(KEY_CONFIG, ContactsListScreenConfig(preselectedUserIds))

        /**
         * The users picked to join a conversation of the given users; empty when the user backs out.
         */
        @Suppress("UNCHECKED_CAST")
        fun startForResult(targetActivity: AppCompatActivity, users: List<String>): Maybe<List<ContactViewModel>> =
                RxActivityResult.on(targetActivity)
                        .startIntent(createIntent(targetActivity, users))
                        .filter { it.resultCode() == Activity.RESULT_OK }
                        .firstElement()
                        .map { it.data().getSerializableExtra(KEY_CONTACTS) as List<ContactViewModel> }
    }
}
