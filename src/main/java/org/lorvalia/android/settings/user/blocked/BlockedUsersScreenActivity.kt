/*
 * Hosts the blocked-users list and implements BlockedUsersView. onCreate sets up the layout and
 * toolbar, injects the presenter and adapter, wires the RecyclerView, and only then attaches the
 * presenter. The presenter calls back into the view methods to show loading, errors, the list, the
 * confirmation dialog and the unblock progress. onDestroy detaches the presenter. Leaving the
 * screen through finish also plays the backward transition.
 */
package org.lorvalia.android.settings.user.blocked

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import io.reactivex.Maybe
import io.reactivex.Observable
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.active.SimpleConfirmationDialog
import org.lorvalia.android.profile.ProfileScreenActivity
import org.lorvalia.android.settings.user.blocked.component.BlockedUsersComponentImpl
import org.lorvalia.android.settings.user.blocked.list.BlockedUserViewHolder.UserAction
import org.lorvalia.android.settings.user.blocked.list.BlockedUsersAdapter
import org.lorvalia.android.user.model.User

class BlockedUsersScreenActivity : AppCompatActivity(), BlockedUsersPresenter.BlockedUsersView {

    /**
     * Set by the inject call in onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: BlockedUsersPresenter

    @Inject
    lateinit var adapter: BlockedUsersAdapter

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)

    private val loadingView: LoadingView by bindView(R.id.loading_view)

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the toolbar and list views are used below.
        setContentView(R.layout.layout_user_screen_list)

        setSupportActionBar(toolbar)

        // The !! relies on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Injection must come before setupRecyclerView and attachView, since both read the
        // lateinit adapter and presenter.
        BlockedUsersComponentImpl.builder()
            .appComponent((applicationContext as App).component)
            .build()
            .inject(this)

        setupRecyclerView()
        // The list is wired first, so itemClicks (the adapter's clicks) and showUsers already have
        // an adapter to work with.
        presenter.attachView(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                // Goes through the overridden finish, so the up button also plays the back
                // transition.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupDivider() {
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_padding)!!)
        recyclerView.addItemDecoration(divider)
    }

    private fun setupRecyclerView() {
        setupDivider()

        // LinearLayoutManager gives a single vertical column, matching the vertical divider added
        // in setupDivider.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(this)

        recyclerView.adapter = adapter
    }

    override fun showLoading() {
        loadingView.showLoading()
    }

    override fun showEmptyView() {
        loadingView.showEmptyView(
            R.drawable.ic_search_white_48dp,
            getString(R.string.unblock_screen_empty_view_title),
            getString(R.string.unblock_screen_empty_view_description)
        )
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    /**
     * Maps whatever the dialog's Maybe emits to the clicked user, so the presenter receives that
     * user on confirm. The description is formatted with user.firstName.
     */
    override fun confirmUnblock(user: User): Maybe<User> {
        return SimpleConfirmationDialog
            .newInstance(
                SimpleConfirmationDialog.ConfirmationDialogModel(
                    title = getString(R.string.unblock_user),
                    description = getString(R.string.unblock_screen_description, user.firstName),
                    positiveButtonText = getString(R.string.unblock),
                    negativeButtonText = getString(R.string.back),
                    style = SimpleConfirmationDialog.ConfirmationDialogStyle.SUCCESS
                )
            )
            .show(supportFragmentManager)
            .map { user }
    }

    override fun showUsers(data: List<User>) {
        // ArrayList(data) copies the list, so removals inside the adapter don't touch the list the
        // presenter received.
        adapter.setUsers(ArrayList(data))
    }

    override val itemClicks: Observable<UserAction>
        get() = adapter.clicks

    override fun showUnblockProgress() {
        loadingDialog.showProgress()
    }


    /**
     * The row is removed only inside the dialog's success callback, and recyclerView.post defers
     * it further. For example, if one row remains, removing it makes itemCount 0 and the empty
     * view appears.
     */
    override fun showUnblockSuccess(user: User) {
        loadingDialog.showSuccess {
            recyclerView.post {

                adapter.removeUser(user)

                if (adapter.itemCount == 0) {
                    showEmptyView()
                }
            }
        }
    }

    override fun openProfile(user: User) {
        ProfileScreenActivity.start(this, user.id)
    }

    override fun showUnblockError(throwable: Throwable) {
        loadingDialog.showError(throwable)
    }

    override fun showLoadError(throwable: Throwable) {
        loadingView.showError(throwable)
    }

    /**
     * start requires a context that is an AppCompatActivity. Any other Context fails the cast
     * after the activity has already been started.
     */
    companion object Launcher {
        fun start(context: Context) {

            context.startActivity(Intent(context, BlockedUsersScreenActivity::class.java))
            (context as AppCompatActivity).transitionForward()
        }
    }

    override fun finish() {
        super.finish()

        transitionBack()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Presenter subscriptions outlive the view unless they are detached here.
        presenter.detachView()
    }
}
