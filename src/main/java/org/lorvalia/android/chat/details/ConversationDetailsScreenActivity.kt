/*
 * Runs the conversation details screen as a passive view of ConversationDetailsScreenPresenter.
 * Input from the loading view's retry, the floating button, the leave menu item, the confirmation
 * dialog and the contacts screen's result all goes into one subject. actions() merges that subject
 * with the adapter's events for the presenter. The presenter drives the UI back through the show,
 * hide and onParticipantRemoved callbacks. It is attached at the end of onCreate and detached in
 * onDestroy, where every collected subscription is also disposed.
 */
package org.lorvalia.android.chat.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.lorvalia.android.chat.R
import org.lorvalia.android.chat.contacts.ContactsListScreenActivity
import org.lorvalia.android.chat.details.adapter.ConversationDetailsAdapter
import org.lorvalia.android.chat.details.adapter.ConversationDetailsAdapterDelegate
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.ui.dialog.InformationDialog
import org.lorvalia.android.common.ui.widget.LoadingView
import rx_activity_result2.RxActivityResult

class ConversationDetailsScreenActivity : AppCompatActivity(), ConversationDetailsScreenPresenter.View {

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val recyclerView by bindView<RecyclerView>(R.id.recycler_view)
    private val fab by bindView<FloatingActionButton>(R.id.fab)
    private val loadingView by bindView<LoadingView>(R.id.loading_view)

    private val presenter: ConversationDetailsScreenPresenter by inject()
    private val adapter = ConversationDetailsAdapter(ConversationDetailsAdapterDelegate())

    /**
     * Single channel for view events. Being a PublishSubject, it drops any event emitted before
     * the presenter subscribes through actions().
     */
    private val actionSubject: PublishSubject<ConversationDetailsAction> = PublishSubject.create()
    /**
     * Collects every subscription this activity makes so onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_conversation_details_screen_list)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Listeners only forward into actionSubject, so they can be wired before the presenter
        // exists.
        disposables += loadingView.retryEvents().subscribe { actionSubject.onNext(ConversationDetailsAction.Retry) }
        disposables += fab.clicks().subscribe { actionSubject.onNext(ConversationDetailsAction.AddItemClicked) }
        setupRecyclerView()
        // Called last, so the toolbar, listeners and list are ready before the presenter can call
        // back into this view.
        presenter.attachView(this)
    }

    /**
     * Throws if the extra is absent, so the screen must be opened through createIntent or
     * startForResult, which store the Uri under KEY_CONVERSATION_ID.
     */
    override fun getConversationId(): Uri = intent.getParcelableExtra(KEY_CONVERSATION_ID)!!

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.conversation_details_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            // Up navigation sets no result, so the RESULT_OK filter in startForResult lets nothing
            // through.
            transitionBack()
            true
        }
        R.id.menu_action_leave_conversation -> {
            // Only reports the click to the presenter; nothing is left or confirmed here.
            actionSubject.onNext(ConversationDetailsAction.LeaveClicked)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun setupItemDecoration() {
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.divider_padding)
        divider.setDrawable(drawable!!)
        recyclerView.addItemDecoration(divider)
    }

    private fun setupRecyclerView() {
        setupItemDecoration()
        with(recyclerView) {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@ConversationDetailsScreenActivity)
            adapter = this@ConversationDetailsScreenActivity.adapter
        }
    }

    /**
     * The presenter gets activity-originated actions and adapter events interleaved in arrival
     * order.
     */
    override fun actions(): Observable<ConversationDetailsAction> =
            Observable.merge(actionSubject, adapter.observe())

    override fun showLoading() {
        loadingView.showLoading()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun showParticipants(users: List<String>) {
        // Hands the current participant ids to the contacts screen. The lambda's users is that
        // screen's returned list, not the list passed in, and each such list becomes an
        // AddNewUsers action.
        disposables += ContactsListScreenActivity.startForResult(this, users)
                .subscribe { users ->
                    actionSubject.onNext(ConversationDetailsAction.AddNewUsers(users))
                }
    }

    override fun showError(error: Throwable) {
        loadingView.showError(error)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        transitionBack()
    }

    override fun showItems(contacts: List<ConversationItem>) {
        adapter.updateItems(contacts)
    }

    override fun showLeaveConfirmation() {
        val model = InformationDialog.Model(
                bodyTitle = getString(R.string.conversation_details_leave_confirm_title),
                bodyMessage = getString(R.string.conversation_details_leave_confirm_description),
                primaryButtonText = getString(R.string.conversation_details_leave_confirm_primary_button)
        )

        val dialog = InformationDialog(this, model)

        // firstResult limits the subscription to one dialog outcome. Only the primary button leads
        // to LeaveConfirmed, and any other result sends nothing.
        disposables += dialog
                .firstResult()
                .subscribe { result ->
                    if (result === InformationDialog.Result.BUTTON_PRIMARY) actionSubject.onNext(ConversationDetailsAction.LeaveConfirmed)
                }
    }

    override fun onParticipantRemoved() {
        // RESULT_OK is the only result code this class sets, and it is what startForResult filters
        // for. The caller's Maybe therefore emits only after a participant was removed.
        setResult(Activity.RESULT_OK)
        finish()
        transitionBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter, then cancels the retry, click, dialog and contacts-result
        // subscriptions held in disposables.
        presenter.detachView()
        disposables.dispose()
    }

    companion object {
        private const val KEY_CONVERSATION_ID = "CONVERSATION_DETAILS_SCREEN_CONVERSATION_ID"

        // Completes with a single Unit once the details screen finishes with RESULT_OK
        fun startForResult(targetActivity: AppCompatActivity, conversationId: Uri): Maybe<Unit> {
            // Keeps only the first RESULT_OK result and maps it to Unit, because no data is read
            // back from the result intent.
            return RxActivityResult.on(targetActivity)
                    .startIntent(createIntent(targetActivity, conversationId))
                    .filter { it.resultCode() == Activity.RESULT_OK }
                    .firstElement()
                    .map { Unit }
        }

        fun createIntent(context: Context, conversationId: Uri) =
                Intent(context, ConversationDetailsScreenActivity::class.java).apply {
                    // The conversation Uri goes into a Bundle under the private key that
                    // getConversationId reads.
                    putExtras(Bundle().apply {
                        putParcelable(KEY_CONVERSATION_ID, conversationId)
                    })
                }
    }
}
