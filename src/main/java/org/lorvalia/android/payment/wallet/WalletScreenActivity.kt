/*
 * Shows the wallet screen: the balance, the promo balance, an under-review hint and a paged list
 * of transactions. It implements the presenter's View, so the presenter sets the screen's state
 * through the show and hide methods and reads the user's input from the observe streams. The
 * presenter is attached in onCreate once the layout is inflated and destroyed in onDestroy.
 * Endless-scroll events and adapter events flow into a single action stream. Navigation goes to
 * the top-up, withdraw, promo code, transaction summary and ride screens.
 */
package org.lorvalia.android.payment.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.jakewharton.rxbinding2.support.design.widget.RxAppBarLayout
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject
import org.lorvalia.android.Navigator
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.EndlessScrollListener
import org.lorvalia.android.common.extension.applySpan
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.setTransitionAnimation
import org.lorvalia.android.common.extension.clearTransitionAnimation
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.common.util.DividerItemDecoration
import org.lorvalia.android.paging.LoadState
import org.lorvalia.android.paging.PagedItemsMapper
import org.lorvalia.android.payment.R
import org.lorvalia.android.payment.model.Money
import org.lorvalia.android.payment.model.TransactionGroup
import org.lorvalia.android.payment.promoCode.PromoCodeScreenActivity
import org.lorvalia.android.payment.topup.TopUpScreenActivity
import org.lorvalia.android.payment.withdraw.WithdrawScreenActivity

class WalletScreenActivity : AppCompatActivity(), WalletScreenPresenter.View {

    private val toolbar: Toolbar by bindView(R.id.toolbar)

    private val root: View by bindView(R.id.wallet_root)

    private val textBalance: TextView by bindView(R.id.text_balance)

    private val textBalanceDescription: TextView by bindView(R.id.text_balance_description)

    private val textUnderReviewHint: TextView by bindView(R.id.text_under_review)

    private val layoutTopButtons: View by bindView(R.id.layout_top_buttons)

    private val layoutEmptyState: View by bindView(R.id.layout_empty_state)

    private val recycler: RecyclerView by bindView(R.id.recycler_view)

    private val topUpHeader: View by bindView(R.id.action_top_up_header)

    private val topUpFooter: View by bindView(R.id.action_top_up_footer)

    private val actionWithdraw: View by bindView(R.id.action_withdraw)

    private val loading: LoadingView by bindView(R.id.smart_loading_view)

    private val divider: View by bindView(R.id.divider)

    private val appbar: AppBarLayout by bindView(R.id.appbar)

    private val topAppbar: AppBarLayout by bindView(R.id.top_appbar)

    private val elevation: Float by bindDimen(R.dimen.default_toolbar_elevation)

    /**
     * Subscriptions added with += are collected here; the container is built with this activity as
     * its argument.
     */
    private val disposables = CompositeLifecycleDisposable(this)

    /**
     * Holds local UI events such as Refresh from endless scrolling; observeActions merges them
     * with the adapter's events. A PublishSubject replays nothing, so events emitted before the
     * presenter subscribes are lost.
     */
    private val actions = PublishSubject.create<WalletAction>()

    /**
     * Koin resolves these lazily on first access, so the presenter is created at the onAttach call
     * in onCreate.
     */
    private val eventTracker: EventTracker by inject()
    private val adapter: TransactionsViewAdapter by inject()
    private val presenter: WalletScreenPresenter by inject()
    private val navigator: Navigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.actual_wallet_screen)
        setSupportActionBar(toolbar)
        title = getString(R.string.actual_balance_wallet_screen_title)
        // The non-null assertion holds because setSupportActionBar ran on the line above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Attached after setContentView so that any view method the presenter calls right away can
        // find the bound views in the inflated layout.
        presenter.onAttach(this)

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        // Needs the layout manager assigned above; built before the assignment it would receive
        // null.
        val scrollListener = EndlessScrollListener(recycler.layoutManager)

        recycler.addOnScrollListener(scrollListener)

        // Each signal from the scroll listener becomes a Refresh action, which the presenter
        // receives through observeActions.
        disposables += scrollListener.observe().subscribe { actions.onNext(WalletAction.Refresh) }

        // Drop the top bar's elevation and divider once the app bar is fully collapsed
        RxAppBarLayout.offsetChanges(appbar).subscribe { t: Int ->
            if (Math.abs(t) == appbar.totalScrollRange) {
                // Offsets run from 0 when expanded to minus the scroll range when collapsed. For
                // example, with totalScrollRange 300, an offset of -300 matches and flattens the
                // top bar, while -299 restores the elevation and divider.
                ViewCompat.setElevation(topAppbar, 0F)
                divider.alpha = 0f
            } else {
                ViewCompat.setElevation(topAppbar, elevation)
                divider.alpha = 1f
            }
        }

        // Tapping the toolbar expands the app bar. The list scrolls to the top only while it is
        // visible, because showEmptyState sets it to GONE.
        toolbar.clicks().subscribe {
            appbar.setExpanded(true)

            if (recycler.visibility == View.VISIBLE) {
                recycler.smoothScrollToPosition(0)
            }
        }

        recycler.addItemDecoration(DividerItemDecoration(this, 1, R.drawable.divider_black_5))
    }

    /**
     * Merges scroll-driven actions with the adapter's own actions into one stream for the
     * presenter.
     */
    override fun observeActions(): Observable<WalletAction> = actions.mergeWith(adapter.observe())

    /**
     * Either the header or the footer top-up view emits Unit on click.
     */
    override fun observeButtonClicks(): Observable<Unit> = Observable.merge(topUpFooter.clicks(), topUpHeader.clicks())

    /**
     * Emits when the user taps retry in the loading view's error state.
     */
    override fun observeRetry(): Observable<Unit> = loading.retryEvents()

    override fun openWithdraw(): Unit = WithdrawScreenActivity.start(this)

    override fun openRideSummary(tripId: String): Unit = navigator.launchRideSummary(this, tripId)

    override fun openTransaction(transaction: TransactionGroup) {
        eventTracker.walletTracker().trackTransactionClicked(transaction.type)
        // Passes the row's transition_group view so the summary screen can animate from it.
        TransactionSummaryActivity.start(this, transaction, findTransactionView(transaction))
    }

    override fun observeTopUpClicks(): Observable<Unit> = actionWithdraw.clicks()

    override fun openTopUp(): Unit = TopUpScreenActivity.start(this)

    override fun openRideDetails(tripId: String) = navigator.launchRideDetails(this, tripId)

    override fun showBalance(balance: Money) {
        // A negative cent amount turns the text red; zero and positive amounts are blue. For
        // example, -150 is red and 0 is blue.
        textBalance.text = balance.formatted
        (if (balance.amountCents < 0) ContextCompat.getColor(this, R.color.red) else ContextCompat.getColor(this, R.color.blue))
                .apply { textBalance.setTextColor(this) }
    }

    override fun showPromoBalance(promoBalance: Money) {
        // The promo amount is filled into the format placeholder of the string resource.
        textBalanceDescription.text = String.format(getString(R.string.actual_balance_screen_promo), promoBalance.formatted)
    }

    override fun disableWithdraw() {
        actionWithdraw.isEnabled = false
    }

    override fun enableWithdraw() {
        actionWithdraw.isEnabled = true
    }

    override fun hideUnderReviewHint() {
        textUnderReviewHint.visibility = View.GONE
    }

    /**
     * Builds the hint text, a space and then the take-action phrase colored by the span.
     * INCLUSIVE_INCLUSIVE means text inserted at either edge of the span also takes the color.
     * Clicking anywhere on the view opens UnderReviewDialog.
     */
    override fun showUnderReviewHint() {
        val orange = ContextCompat.getColor(this, R.color.red)
        val style = ForegroundColorSpan(orange)
        val text = SpannableStringBuilder()
                .append(getString(R.string.wallet_under_review_hint))
                .append(" ")
                .applySpan(getString(R.string.wallet_under_review_hint_take_action), style, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        textUnderReviewHint.setText(text, TextView.BufferType.SPANNABLE)
        textUnderReviewHint.setOnClickListener({ UnderReviewDialog(this).show() })
        textUnderReviewHint.visibility = View.VISIBLE
    }

    /**
     * Replaces the text with the plain hint without a span. The visibility and any click listener
     * set earlier stay unchanged.
     */
    override fun setUnderReviewHint() {
        textUnderReviewHint.setText(R.string.wallet_under_review_hint)
    }

    /**
     * PagedItemsMapper combines the transactions with the load state into adapter rows, such as a
     * loading or error row after the items. scrollToTop jumps without animation.
     */
    override fun showTransactions(transactions: List<TransactionGroup>, state: LoadState, scrollToTop: Boolean) {
        adapter.items = PagedItemsMapper.map(transactions, state)
        if (scrollToTop) {
            recycler.scrollToPosition(0)
        }
    }

    /**
     * Overrides the red or blue color that showBalance set with a neutral color, and hides the
     * buttons and the list in favour of the empty layout.
     */
    override fun showEmptyState() {
        loading.hide()
        root.visibility = View.VISIBLE
        ContextCompat.getColor(this, R.color.copy).apply { textBalance.setTextColor(this) }
        textBalanceDescription.text = getString(R.string.actual_balance_wallet_screen_empty)

        layoutTopButtons.visibility = View.GONE
        layoutEmptyState.visibility = View.VISIBLE

        recycler.visibility = View.GONE
    }

    /**
     * INVISIBLE rather than GONE keeps the content's layout space while the error is shown.
     */
    override fun showError(error: Throwable) {
        loading.showError(error)
        root.visibility = View.INVISIBLE
    }

    /**
     * Reverses every visibility change that showEmptyState makes, so the two can alternate.
     */
    override fun showContent() {
        loading.hide(true)
        root.visibility = View.VISIBLE
        layoutTopButtons.visibility = View.VISIBLE
        layoutEmptyState.visibility = View.GONE
        recycler.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.wallet_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both branches fall through to the super call, and its result is returned. Home closes
        // the screen through the overridden finish.
        when (item.itemId) {
            android.R.id.home -> {
                this.finish()
            }
            R.id.menu_promo -> {
                PromoCodeScreenActivity.start(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun hideLoading() {
        // Puts the loading view into its loading mode and makes the content invisible.
        loading.showLoading()
        root.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the framework's own teardown.
        presenter.destroy()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so every close that goes through finish, including the home
        // button, gets the exit transition.
        this.clearTransitionAnimation()
    }

    private fun findTransactionView(transaction: TransactionGroup): View {
        // Finds the first row whose item id matches and takes that position's view holder. The
        // transition_group child inside it serves as the shared element.
        val pos = adapter.items.indexOfFirst { it.item?.id == transaction.id }

        return recycler.findViewHolderForAdapterPosition(pos)
                .itemView
                .findViewById(R.id.transition_group)
    }

    companion object Launcher {
        /**
         * Applies the transition animation only when the context is an Activity. createIntent can
         * be used on its own, for example to start the screen for a result.
         */
        fun start(context: Context) {
            context.startActivity(createIntent(context))
            (context as? Activity)?.setTransitionAnimation()
        }

        fun createIntent(context: Context) = Intent(context, WalletScreenActivity::class.java)
    }
}
