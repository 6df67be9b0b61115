/*
 * Android screen that implements the wallet view. It injects the presenter through a Dagger
 * component, attaches itself in onCreate and detaches in onDestroy. The presenter calls back into
 * the show and hide methods, which write balances, toggle the empty-state and list layouts and
 * drive the LoadingView. The click and retry methods hand the presenter observables built from
 * views and the adapter. Navigation methods start the top-up, withdraw, summary and promo screens,
 * and finish adds a back transition.
 */
package org.lorvalia.android.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.support.design.widget.offsetChanges
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.wallet.di.DaggerWalletComponent
import org.lorvalia.android.wallet.model.TransactionGroup
import org.lorvalia.android.wallet.promoCode.PromoCodeScreenActivity
import org.lorvalia.android.wallet.topup.TopUpScreenActivity
import org.lorvalia.android.wallet.withdraw.WithdrawScreenActivity

class ActualWalletScreenActivity : AppCompatActivity(), ActualWalletPresenter.ActualWalletView {

    @Inject lateinit var presenter: ActualWalletPresenter

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val textBalance: TextView by bindView(R.id.text_balance)
    private val textBalanceDescription: TextView by bindView(R.id.text_balance_description)
    private val layoutTopButtons by bindView<View>(R.id.layout_top_buttons)
    private val layoutEmptyState by bindView<View>(R.id.layout_empty_state)
    private val recycler: RecyclerView by bindView(R.id.recycler_view)
    private val topUpHeader by bindView<View>(R.id.action_top_up_header)
    private val topUpFooter by bindView<View>(R.id.action_top_up_footer)
    private val actionWithdraw by bindView<View>(R.id.action_withdraw)
    private val loading: LoadingView by bindView(R.id.smart_loading_view)
    private val appbar: AppBarLayout by bindView(R.id.appbar)
    private val topAppbar: AppBarLayout by bindView(R.id.top_appbar)

    private val elevation by bindDimen(R.dimen.default_toolbar_elevation)

    /**
     * This is a field because attachView subscribes to its itemClicks in onCreate, before the
     * adapter is set on the recycler.
     */
    private val adapter = TransactionListAdapter()

    /**
     * Holds the balance text's layout colors, read in onCreate before any change, so showContent
     * can restore them after showEmptyState greys the text.
     */
    private lateinit var balanceColors: ColorStateList

    companion object {
        /**
         * The forward transition is applied only when the context is an Activity; other contexts
         * start the screen without one.
         */
        fun start(context: Context) {
            context.startActivity(createIntent(context))
            (context as? Activity)?.transitionForward()
        }

        fun createIntent(context: Context) =
                Intent(context, ActualWalletScreenActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actual_wallet_screen)
        balanceColors = textBalance.textColors
        setSupportActionBar(toolbar)
        setTitle(getString(R.string.actual_balance_wallet_screen_title))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Injection must finish before attachView, because reading the lateinit presenter earlier
        // would throw.
        DaggerWalletComponent.builder()
                .setApplicationComponent((application as App).component)
                .build()
                .inject(this)
        // Attaching subscribes to this view's click, retry and adapter streams and triggers the
        // first load.
        presenter.attachView(this)

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        // The offset is 0 when the bar is fully expanded and -totalScrollRange when it is fully
        // collapsed. For example, with a range of 200, an offset of -200 removes the top bar's
        // elevation, while -150 restores the default.
        appbar.offsetChanges().subscribe {
            if (Math.abs(it) == appbar.totalScrollRange) {
                ViewCompat.setElevation(topAppbar, 0f)
            } else {
                ViewCompat.setElevation(topAppbar, elevation)
            }
        }

        // Tapping the toolbar expands the app bar and, when the list is shown, jumps to its first
        // item.
        toolbar.clicks()
                .subscribe {
                    appbar.setExpanded(true)
                    if (recycler.visibility == View.VISIBLE) recycler.scrollToPosition(0)
                }

        recycler.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    /**
     * The header and footer top-up buttons feed one stream, so the presenter handles both the same
     * way.
     */
    override fun topUpClicks(): Observable<Unit> = Observable.merge(topUpFooter.clicks(),
            topUpHeader.clicks())

    override fun retries(): Observable<Unit> = loading.retryEvents()

    override fun openTopUp() = startActivity(TopUpScreenActivity.createIntent(this))

    override fun openWithdraw() = startActivity(WithdrawScreenActivity.createIntent(this))

    override fun openTrip(tripId: String) {
    }

    override fun openTransactionDetails(transaction: TransactionGroup) {
        TransactionSummaryActivity.start(this, transaction)
    }

    override fun withdrawClicks(): Observable<Unit> = actionWithdraw.clicks()

    override fun transactionClicks(): Observable<TransactionGroup> = adapter.itemClicks

    override fun showBalance(balance: String) {
        textBalance.text = balance
    }

    override fun showPromoBalance(promoBalance: String) {
        // The promo amount is inserted into a format string resource.
        textBalanceDescription.text = String.format(getString(R.string.actual_balance_screen_promo), promoBalance)
    }

    override fun displayTransactions(transactions: List<TransactionGroup>) {
        adapter.items = transactions
        adapter.notifyDataSetChanged()
    }

    /**
     * Greys the balance and swaps the buttons and list for the empty-state layout; showContent
     * reverses each of these changes.
     */
    override fun showEmptyState() {
        textBalance.setTextColor(ContextCompat.getColor(this, R.color.grey))
        textBalanceDescription.text = getString(R.string.actual_balance_wallet_screen_empty)
        layoutTopButtons.visibility = View.GONE
        layoutEmptyState.visibility = View.VISIBLE
        recycler.visibility = View.GONE
    }

    override fun showError(error: Throwable) {
        loading.showError(error)
    }

    override fun hideLoading() {
        loading.hide()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.wallet_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home closes the screen through finish, which also plays the back transition. The superclass
     * result is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.menu_promo -> PromoCodeScreenActivity.start(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showLoading() = loading.showLoading()

    override fun showContent() {
        textBalance.setTextColor(balanceColors)
        layoutTopButtons.visibility = View.VISIBLE
        layoutEmptyState.visibility = View.GONE
        recycler.visibility = View.VISIBLE
    }

    /**
     * The presenter is detached here, pairing with attachView in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Every finish, including the one from the home item, applies the back transition.
     */
    override fun finish() {
        super.finish()
        transitionBack()
    }
}
