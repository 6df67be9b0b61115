/*
 * Shows the user's favorite carpoolers in a list and acts on the presenter's View callbacks.
 * onCreate reads the "openChat" extra to pick a launch source, builds the component that injects
 * the adapter and presenter, wires the RecyclerView, and only then attaches itself to the
 * presenter. The presenter subscribes to the adapter's click stream and the loading view's retry
 * events, and calls back here to show progress, data, errors, the empty state or the next screen.
 * A remove click goes through a confirmation dialog whose result is mapped back to the user.
 * Tapping a user opens a chat or a profile.
 */
package org.lorvalia.android.favoriteCarpoolers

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
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.chat.ConversationActivity
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.active.SimpleConfirmationDialog
import org.lorvalia.android.favoriteCarpoolers.adapter.FavoriteCarpoolerViewHolder.ClickEvent
import org.lorvalia.android.favoriteCarpoolers.launch.LaunchArguments
import org.lorvalia.android.profile.ProfileScreenActivity
import org.lorvalia.android.settings.user.favorite.component.FavoriteCarpoolersComponentImpl
import org.lorvalia.android.settings.user.favorite.launch.FavoriteCarpoolersAdapter
import org.lorvalia.android.user.model.User

class FavoriteCarpoolersScreenActivity : AppCompatActivity(), FavoriteCarpoolersScreenPresenter.View {
    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val recyclerView by bindView<RecyclerView>(R.id.recycler_view)
    private val loadingView by bindView<LoadingView>(R.id.loading_view)
    private val loadingDialog by lazy { LoadingDialog(this) }

    lateinit var adapter: FavoriteCarpoolersAdapter
    lateinit var presenter: FavoriteCarpoolersScreenPresenter

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_user_screen_list)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // launch() always puts this extra, but an intent that arrives with no extras at all throws
        // here; true selects CHAT_SCREEN, while false or a missing key selects SETTINGS.
        val launchSource = when (intent.extras!!.getBoolean("openChat")) {
            true -> FavoriteCarpoolersScreenPresenter.LaunchSource.CHAT_SCREEN
            else -> FavoriteCarpoolersScreenPresenter.LaunchSource.SETTINGS
        }
        // The lateinit adapter and presenter are read just below, so they must be set by this
        // point; reading them earlier throws UninitializedPropertyAccessException.
        FavoriteCarpoolersComponentImpl
                .builder()
                .launchArguments(LaunchArguments(launchSource))
                .appComponent((application as App).component)
                .build()
                .inject(this)

        setupRecyclerView()
        // Must come after setupRecyclerView, because attachView starts loading at once and
        // subscribes to adapter.itemClicks and the retry events.
        presenter.attachView(this)
    }

    private fun setupDivider() {
        val dividerItemDecoration = DividerItemDecoration(this, android.widget.LinearLayout.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_padding)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    override fun itemClicks(): Observable<ClickEvent> = adapter.itemClicks

    override fun showLoading() {
        loadingView.showLoading()
    }

    override fun showLoadingError(error: Throwable) {
        loadingView.showError(error)
    }

    override fun retrySubject(): Observable<Unit> = loadingView.retryEvents()

    override fun showCarpoolers(users: List<User>) {
        // Hands the adapter its own ArrayList copy, so it does not hold the presenter's list.
        adapter.setUsers(ArrayList(users))
    }

    /**
     * The presenter removes the user only for a value this Maybe emits; if it completes empty,
     * nothing is removed.
     */
    override fun confirmUnfavorite(user: User): Maybe<User> {
        return SimpleConfirmationDialog
                .newInstance(SimpleConfirmationDialog.buildRemoveFavoriteModel(this, user.firstName))
                .show(supportFragmentManager)
                .map(ConfirmationMapper(user))
    }

    /**
     * The adapter row is removed only after the success dialog's callback, posted to the
     * RecyclerView's queue; when that leaves zero items, the empty view takes the list's place.
     */
    override fun onUnfavoriteSuccess(user: User) {
        loadingDialog.showSuccess {
            recyclerView.post {
                adapter.removeUser(user)
                if (adapter.itemCount == 0) {
                    showEmptyView()
                }
            }
        }
    }

    override fun showEmptyView() {
        // Uses the same extra as onCreate, so a screen opened from chat shows its own empty-state
        // description.
        val description = when (intent.extras!!.getBoolean("openChat")) {
            true -> getString(R.string.favorite_carpoolers_screen_empty_view_description_from_chat)
            else -> getString(R.string.favorite_carpoolers_screen_empty_view_description)
        }

        loadingView.showEmptyView(title = getString(R.string.favorite_screen_empty_view_title),
                descriptionText = description,
                iconRes = R.drawable.ic_search_white_48dp)
    }

    /**
     * Also called by the presenter just before it shows a non-empty list.
     */
    override fun hideLoading() = loadingView.hide()

    private fun setupRecyclerView() {
        setupDivider()
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Uses the injected adapter, so this must run after injection in onCreate.
        recyclerView.adapter = this.adapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so the back animation applies to the screen that is finishing.
        transitionBack()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Handles the toolbar's up arrow like back: finish, then the back transition; other
            // items go to the default handling.
            android.R.id.home -> {
                finish()
                transitionBack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    override fun openProfile(user: User) {
        ProfileScreenActivity.start(this, user.id)
    }

    override fun openChat(user: User) {
        ConversationActivity.launch(this, user.id)
        // Finishing after the conversation starts removes this list from the back stack, so back
        // from the chat does not return here.
        finish()
    }

    override fun showError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun showProgress() {
        loadingDialog.showProgress()
    }

    companion object Launcher {
        /**
         * fromChat defaults to false, which opens the screen in SETTINGS mode. The context is cast
         * to AppCompatActivity after startActivity, so a context that is not one throws once the
         * activity has been started.
         */
        fun launch(context: Context, fromChat: Boolean = false) {
            val intent = Intent(context, FavoriteCarpoolersScreenActivity::class.java)
            intent.putExtras(Bundle().apply {
                putBoolean("openChat", fromChat)
            })
            context.startActivity(intent)
            (context as AppCompatActivity).transitionForward()
        }
    }
}
