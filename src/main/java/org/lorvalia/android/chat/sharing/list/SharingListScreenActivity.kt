/*
 * Shows a sharing screen with two stacked, collapsible lists: a paged favorites list and a
 * conversations list. Header clicks, retry taps, scroll-to-end, pull-to-refresh, the share menu
 * item and conversation adapter events are all pushed into one subject, which actions() merges
 * with the favorites adapter's own stream for the presenter attached in onCreate. The presenter
 * answers through the View callbacks, which render loading, empty, error and item states or
 * navigate away. The conversations adapter exists only after setLayerClient has run, so the
 * conversation callbacks need that call first. The presenter is detached and Picasso shut down in
 * onDestroy.
 */
package org.lorvalia.android.chat.sharing.list

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout

import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.jakewharton.rxbinding2.view.clicks
import com.calroto.atlas.util.picasso.requesthandlers.MessagePartRequestHandler
import com.calroto.sdk.LayerClient
import com.calroto.sdk.messaging.Conversation
import com.squareup.picasso.Picasso

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject
import org.lorvalia.android.chat.ConversationActivity
import org.lorvalia.android.chat.ConversationListActivity
import org.lorvalia.android.chat.R
import org.lorvalia.android.chat.sharing.chat.SharingChatLauncher
import org.lorvalia.android.chat.sharing.list.adapter.ConversationItemBinder
import org.lorvalia.android.chat.sharing.list.adapter.ConversationsAdapter
import org.lorvalia.android.chat.sharing.list.adapter.FavoritesAdapter
import org.lorvalia.android.chat.sharing.list.model.Action
import org.lorvalia.android.chat.sharing.list.model.SharingConversationViewModel
import org.lorvalia.android.chat.sharing.list.model.SharingViewModel
import org.lorvalia.android.common.EndlessScrollListener
import org.lorvalia.android.common.extension.applyHeaderElevation
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.hideView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.ui.widget.LoadingView
import android.support.v7.widget.DividerItemDecoration
import org.lorvalia.android.paging.LoadState
import org.lorvalia.android.paging.PagedAdapter
import org.lorvalia.android.paging.PagedItemsMapper
import org.lorvalia.android.paging.PagedListPresenter

class SharingListScreenActivity : AppCompatActivity(), SharingListScreenPresenter.View {

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val expandableLayoutViewFavorites: View by bindView(R.id.expandable_layout_favorites)
    private val swipeRefreshFavorites: SwipeRefreshLayout by bindView(R.id.swipe_refresh_favorites)
    private val recyclerViewFavorites: RecyclerView by bindView(R.id.recycler_view_favorites)
    private val loadingViewFavourites: LoadingView by bindView(R.id.loading_view_favorites)
    private val headerFavorite: View by bindView(R.id.expandable_header_favorite)
    private val headerFavoritesArrow: View by bindView(R.id.expandable_header_favorite_arrow)
    private val expandableLayoutViewConversations: View by bindView(R.id.expandable_layout_conversations)
    private val recyclerViewConversations: RecyclerView by bindView(R.id.recycler_view_conversations)
    private val loadingViewConversations: LoadingView by bindView(R.id.loading_view_conversations)
    private val headerConversations: View by bindView(R.id.expandable_header_chat)
    private val headerConversationsArrow: View by bindView(R.id.expandable_header_chat_arrow)
    private val headerElevation: Float by bindDimen(R.dimen.share_list_header_elevation)

    /**
     * Lazy, so the dialog is only created when sharing progress or a fatal error is first shown.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private val presenter: SharingListScreenPresenter by inject()
    /**
     * The favorites items are wrapped in a PagedAdapter, whose observe() stream is merged into
     * actions() next to actionSubject.
     */
    private val favoritesAdapter = PagedAdapter<SharingViewModel, Action>(FavoritesAdapter())
    /**
     * This is a single funnel for UI events. Because it is a PublishSubject, any event emitted
     * before the presenter subscribes is dropped.
     */
    private val actionSubject = PublishSubject.create<Action>()
    private val disposables = CompositeLifecycleDisposable(this)
    /**
     * Assigned in setLayerClient. Touching it earlier throws.
     */
    private lateinit var adapterConversations: ConversationsAdapter
    /**
     * Kept so onDestroy can shut it down. It stays null if setLayerClient never ran.
     */
    private var picasso: Picasso? = null

    /**
     * Starts true, so favorites is the open list. Each header click flips it.
     */
    private var favoritesExpanded = true
    /**
     * Read by onCreateOptionsMenu. Changing it only takes effect after invalidateOptionsMenu.
     */
    private var shareEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_sharing_screen_list)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.sharing_list_screen_title)

        swipeRefreshFavorites.setColorSchemeColors(ContextCompat.getColor(this, R.color.green))

        disposables += headerFavorite.clicks().subscribe {
            toggleLists()
        }

        disposables += headerConversations.clicks().subscribe {
            toggleLists()
        }

        // This order matters: bindListEvents reads recyclerViewFavorites.layoutManager, which is
        // only assigned inside setupRecyclerViews. Reversing the two calls would hand
        // EndlessScrollListener a null manager.
        setupRecyclerViews()
        bindListEvents()

        // Attached last, so the presenter sees fully wired views and subjects.
        presenter.attachView(this)
    }

    /**
     * Both headers call this, and the lists always move in opposite directions. For example,
     * favoritesExpanded true becomes false: favorites animates toward collapsed while
     * conversations animates toward expanded.
     */
    private fun toggleLists() {
        favoritesExpanded = !favoritesExpanded
        animateLists(favoritesExpanded, expandableLayoutViewFavorites, headerFavoritesArrow)
        animateLists(!favoritesExpanded, expandableLayoutViewConversations, headerConversationsArrow)
    }

    private fun animateLists(currentState: Boolean, view: View, headerArrow: View) {
        val layoutParamsUpper = view.layoutParams as LinearLayout.LayoutParams
        val currentWeight = layoutParamsUpper.weight
        // Returns when the view already sits at its target weight (1 when expanding, 0 when
        // collapsing). A weight between 0 and 1, as during a running animation, does not return,
        // so a new animation starts. The && binds tighter than ||.
        if (currentState && currentWeight == 1f || !currentState && currentWeight == 0f) return
        // No view property is set on this animator. The visible change comes only from the update
        // listener, which receives every frame of the 200 ms run.
        view.animate()
                .setDuration(200)
                .setInterpolator(AccelerateInterpolator())
                .setUpdateListener(ExpandAnimationListener(currentState, view, headerArrow))
                .start()
    }

    private fun bindListEvents() {
        // Tapping retry on the favorites loading view becomes Action.Retry.
        disposables += loadingViewFavourites.retryEvents().subscribe { actionSubject.onNext(Action.Retry) }

        val coreLayoutManager = recyclerViewFavorites.layoutManager
        // Reaching the end of the favorites list emits through observe(), which is turned into
        // Action.FetchMore below.
        val scrollListener = EndlessScrollListener(coreLayoutManager)
        recyclerViewFavorites.addOnScrollListener(scrollListener)

        disposables += scrollListener.observe().subscribe { actionSubject.onNext(Action.FetchMore) }
        // The refresh spinner is switched off again by each favorites state callback, so whatever
        // state the presenter shows next ends the pull.
        disposables += swipeRefreshFavorites.refreshes().subscribe { actionSubject.onNext(Action.Refresh) }
    }

    /**
     * Both !! throw if the activity was started without extras or without the trip id. start()
     * always supplies it.
     */
    private fun getTripId(): String {
        return intent.extras!!.getString(TRIP_ID_KEY)!!
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sharing_list_menu, menu)
        // Each invalidateOptionsMenu call reruns this, so visibility always follows shareEnabled.
        menu.findItem(R.id.menu_action_share).isVisible = shareEnabled
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Finishes first, then applies the transitionBack extension.
                finish()
                transitionBack()
                true
            }
            R.id.menu_action_share -> {
                actionSubject.onNext(Action.ShareClicked)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun addDividers() {
        // 1 is the vertical orientation constant. The same decoration instance is shared by both
        // lists.
        val dividerItemDecoration = DividerItemDecoration(this, 1)
        recyclerViewFavorites.addItemDecoration(dividerItemDecoration)
        recyclerViewConversations.addItemDecoration(dividerItemDecoration)
    }

    private fun setupRecyclerViews() {
        addDividers()

        // Nested scrolling is off for the favorites list, as it is for conversations in
        // setLayerClient.
        recyclerViewFavorites.isNestedScrollingEnabled = false
        recyclerViewFavorites.layoutManager = LinearLayoutManager(this)
        recyclerViewFavorites.adapter = favoritesAdapter

        // Header shadows are only updated while the lists are not mid-animation;
        // at the top of a list the shadow is removed.
        recyclerViewFavorites.scrollEvents()
                .filter {
                    val layoutParamsUpper = expandableLayoutViewFavorites.layoutParams as LinearLayout.LayoutParams
                    layoutParamsUpper.weight == 0f || layoutParamsUpper.weight == 1f
                }
                .subscribe { event ->
                    if (event.dy() <= 0 && (recyclerViewFavorites.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() <= 0) {
                        headerFavorite.hideView()
                    } else {
                        headerFavorite.applyHeaderElevation(headerElevation)
                    }
                }

        recyclerViewConversations.scrollEvents()
                .filter {
                    val layoutParamsUpper = expandableLayoutViewConversations.layoutParams as LinearLayout.LayoutParams
                    layoutParamsUpper.weight == 0f || layoutParamsUpper.weight == 1f
                }
                .subscribe { event ->
                    if (event.dy() <= 0 && (recyclerViewConversations.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() <= 0) {
                        headerConversations.hideView()

                        // When conversations holds the full weight, favorites is collapsed, so the
                        // favorites header shadow is also removed at the top of conversations.
                        val layoutParamsLower = expandableLayoutViewConversations.layoutParams as LinearLayout.LayoutParams
                        if (layoutParamsLower.weight == 1f) headerFavorite.hideView()
                    } else {
                        headerConversations.applyHeaderElevation(headerElevation)
                        // The favorites header sits above the conversations list, so scrolling
                        // conversations raises both headers.
                        headerFavorite.applyHeaderElevation(headerElevation)
                    }
                }
    }

    override fun actions(): Observable<Action> {
        // Every subscriber gets both the local UI events and the favorites adapter events.
        return Observable.merge(actionSubject, favoritesAdapter.observe())
    }

    override fun listActions(): Observable<PagedListPresenter.ListAction> {
        // Only the emitted Action values that are instances of ListAction pass through.
        return actions().ofType(PagedListPresenter.ListAction::class.java)
    }

    override fun showError(error: Throwable) {
        swipeRefreshFavorites.isRefreshing = false
        loadingViewFavourites.showError(error)
    }

    override fun showEmpty() {
        swipeRefreshFavorites.isRefreshing = false
        loadingViewFavourites.showEmptyView(
                R.drawable.ic_favorite_border_white_24dp,
                getString(R.string.sharing_list_screen_favorite_empty),
                null
        )
    }

    override fun showItems(data: List<SharingViewModel>, state: LoadState, scrollPosition: Int?) {
        swipeRefreshFavorites.isRefreshing = false
        loadingViewFavourites.hide()
        // PagedItemsMapper combines the data with the load state into adapter items. A null
        // scrollPosition leaves the scroll where it is.
        favoritesAdapter.setItems(PagedItemsMapper.map(data, state))
        scrollPosition?.apply {
            recyclerViewFavorites.scrollToPosition(this)
        }
    }

    override fun showLoading() {
        swipeRefreshFavorites.isRefreshing = false
        loadingViewFavourites.showLoading()
    }

    override fun setLayerClient(client: LayerClient) {
        // The request handler is bound to the given client, so conversation images load through
        // this Picasso. It is shut down in onDestroy.
        val picasso = Picasso.Builder(this).addRequestHandler(MessagePartRequestHandler(client)).build()
        this.picasso = picasso
        val conversationItemBinder = ConversationItemBinder(picasso, client)
        adapterConversations = ConversationsAdapter(conversationItemBinder)

        recyclerViewConversations.isNestedScrollingEnabled = false
        recyclerViewConversations.layoutManager = LinearLayoutManager(this)
        recyclerViewConversations.adapter = adapterConversations
        // Conversation adapter actions are forwarded into actionSubject, so they reach the
        // presenter through actions().
        disposables += adapterConversations.actions().subscribe {
            actionSubject.onNext(it)
        }
    }

    override fun showConversationsLoading() {
        loadingViewConversations.showLoading()
    }

    override fun showConversations(conversations: List<SharingConversationViewModel>) {
        loadingViewConversations.hide()
        adapterConversations.setItems(conversations)
    }

    override fun showConversationsEmpty() {
        loadingViewConversations.showEmptyView(
                R.drawable.ic_chat_bubble_outline_white_40dp,
                getString(R.string.sharing_list_screen_conversation_empty),
                null
        )
    }

    override fun openConversation(conversation: Conversation, client: LayerClient) {
        // Passes the trip id taken from the launching intent, which throws if it is absent.
        SharingChatLauncher(conversation, this, client).launch(getTripId())
    }

    override fun openUserChat(userId: String) {
        // The navigation callbacks finish this screen after starting the target, so pressing back
        // does not return here.
        ConversationActivity.start(this, userId, false)
        finish()
    }

    override fun openConversation(conversationId: Uri) {
        ConversationActivity.start(this, conversationId)
        finish()
    }

    override fun enableShareButton() {
        shareEnabled = true
        // Forces onCreateOptionsMenu to run again so the share item appears.
        invalidateOptionsMenu()
    }

    override fun disableShareButton() {
        shareEnabled = false
        invalidateOptionsMenu()
    }

    override fun showSharingProgress() {
        loadingDialog.showProgress(R.string.loading_dialog_title_sharing)
    }

    override fun openGroupChat() {
        ConversationListActivity.start(this)
        finish()
    }

    override fun showErrorAndFinish(error: Throwable) {
        // The screen is finished only from the dialog's callback, after the error has been shown.
        loadingDialog.showError(error) { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // picasso is null here if the presenter never supplied a client.
        picasso?.shutdown()
    }

    companion object {
        private const val TRIP_ID_KEY = "trip_id_key"

        /**
         * This is the only entry point that sets TRIP_ID_KEY, which getTripId requires.
         */
        fun start(context: Context, tripId: String) {
            context.startActivity(createIntent(context, tripId))
        }

        private fun createIntent(context: Context, tripId: String): Intent {
            return Intent(context, SharingListScreenActivity::class.java).apply {
                putExtra(TRIP_ID_KEY, tripId)
            }
        }
    }
}
