/*
 * Hosts the screen for editing a paged list of buddies and serves as the View for
 * EditBuddiesPresenter. Menu taps, scrolling near the end, the retry button and adapter events all
 * become EditBuddiesAction values that the presenter reads through actions(). The presenter
 * answers through the show* callbacks. It is attached at the end of onCreate, once every view it
 * touches is set up, and detached in onDestroy.
 */
package org.lorvalia.android.buddies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.lorvalia.android.R
import org.lorvalia.android.buddies.ui.BuddiesAdapter
import org.lorvalia.android.buddies.ui.BuddyItem
import org.lorvalia.android.buddies.ui.BuddyItemRenderer
import org.lorvalia.android.buddies.ui.EditBuddiesAction
import org.lorvalia.android.common.LoadMoreScrollListener
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.ui.dialog.showConfirmationDialog
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.paging.PagedListMapper
import org.lorvalia.android.paging.PagedListPresenter
import org.lorvalia.android.paging.PagingState

class EditBuddiesActivity : AppCompatActivity(), EditBuddiesPresenter.View {

    companion object {
        fun createIntent(context: Context) = Intent(context, EditBuddiesActivity::class.java)

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }
    }

    private val presenter: EditBuddiesPresenter by inject()

    private val toolbar: Toolbar by bindView(R.id.edit_regulars_toolbar)
    private val list: RecyclerView by bindView(R.id.edit_regulars_list)
    private val loadingView: LoadingView by bindView(R.id.edit_regulars_loading)
    /**
     * Created lazily, so the dialog exists only once a save reports progress, error or success.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    private val adapter = BuddiesAdapter(BuddyItemRenderer())
    /**
     * Local source of actions; the scroll listener and the menu handlers push into it, and it is
     * merged with the adapter and retry streams in actions().
     */
    private val actions = PublishSubject.create<EditBuddiesAction>()

    /**
     * Holds the scroll subscription; it is constructed with this activity, which is passed as its
     * lifecycle owner.
     */
    private val disposables = CompositeLifecycleDisposable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_buddies)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)

        list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        // Each emission from the listener becomes a LoadMore action, which the presenter uses to
        // request the next page.
        val scrollListener = LoadMoreScrollListener(list.layoutManager)
        list.addOnScrollListener(scrollListener)
        disposables += scrollListener.observe().subscribe { actions.onNext(EditBuddiesAction.LoadMore) }

        // Called last, so the list, adapter and loading view already exist when the presenter
        // starts calling back.
        presenter.attach(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The close icon in place of up sends DoneClicked, whereas the toolbar's done item
            // sends SaveClicked.
            android.R.id.home -> {
                actions.onNext(EditBuddiesAction.DoneClicked)
                return true
            }
            R.id.menu_done -> {
                actions.onNext(EditBuddiesAction.SaveClicked)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so the presenter stops calling into views that are being
        // torn down.
        presenter.detach()
        super.onDestroy()
    }

    /**
     * Three sources feed one stream: menu and scroll actions, adapter events, and retry taps
     * mapped to RetryClicked.
     */
    override fun actions(): Observable<EditBuddiesAction> {
        return Observable.merge(actions, adapter.observe(),
                loadingView.retryEvents().map { EditBuddiesAction.RetryClicked }
        )
    }

    /**
     * Shows a confirmation dialog with the discard message and returns its result as a Maybe for
     * the presenter to react to.
     */
    override fun saveEvents(): io.reactivex.Maybe<Unit> {
        val message = getString(R.string.edit_regulars_discard_dialog_message)
        return showConfirmationDialog(this, message)
    }

    override fun showMessage(messageRes: Int) {
        loadingDialog.showProgress(messageRes)
    }

    override fun showSaveError(throwable: Throwable) {
        loadingDialog.showError(throwable)
    }

    /**
     * The activity finishes only from the success callback, after the dialog has shown success.
     */
    override fun showSaveSuccess() {
        loadingDialog.showSuccess {
            finish()
        }
    }

    override fun showLoading() {
    }

    /**
     * Only the subject's emissions that are PagedListPresenter.ListAction instances pass; adapter
     * events and retry taps never reach this stream.
     */
    override fun listActions(): Observable<PagedListPresenter.ListAction> = actions.ofType(PagedListPresenter.ListAction::class.java)

    override fun showEmpty() {
        loadingView.hide()
    }

    override fun showError(error: Throwable) {
        loadingView.showError(error)
    }

    /**
     * PagedListMapper combines the items with the paging state, and the result replaces the
     * adapter's contents.
     */
    override fun showItems(data: List<BuddyItem>, state: PagingState, count: Int?) {
        adapter.setItems(PagedListMapper.map(data, state))
        loadingView.hide()
    }
}
