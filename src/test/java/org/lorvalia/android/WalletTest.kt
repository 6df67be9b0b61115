package org.lorvalia.android

import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.wallet.ActualWalletScreenActivity
import org.lorvalia.android.wallet.TransactionSummaryActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The wallet, from the drawer: balance, transactions, top-up, withdraw, accounts, card, promo code, Paytm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletTest.WalletApp::class)
class WalletTest {

    /** A signed-in user whose wallet was topped up with 30 € and got 5 € of promo credit. */
    class WalletApp : StartupTest.TokenApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val id = store.users()[0].id
            store.wallet.book(id, "TOP_UP", "Top up", "Visa *4242", 3000, false)
            store.wallet.book(id, "BONUS", "Promo code", "WELCOME", 500, true)
        }
    }

    private val app get() = AppDriver.app
    private val store get() = app.backend.store()

    private fun openWallet(): ActualWalletScreenActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val home = AppDriver.next() as HomeActivity
        home.findViewById<NavigationView>(R.id.trip_feed_navigation_view)!!.menu.performIdentifierAction(R.id.drawer_wallet, 0)
        return AppDriver.next() as ActualWalletScreenActivity
    }

    @Test
    fun drawerOpensBalanceAndTransactionsAndATransactionOpensItsSummary() {
        val wallet = openWallet()
        val list = wallet.findViewById<RecyclerView>(R.id.recycler_view)!!
        AppDriver.waitUntil { list.adapter?.itemCount == 2 }
        assertTrue(AppDriver.texts(wallet).containsAll(listOf("€ 35", "Including € 5 of promo credit", "Promo code", "+€ 5", "Top up")))

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val summary = AppDriver.next() as TransactionSummaryActivity
        assertEquals("Bonus", summary.title)
        assertTrue(AppDriver.texts(summary).containsAll(listOf("Promo code", "WELCOME", "+€ 5")))
    }
}
