package org.lorvalia.android

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import com.stripe.android.view.CardInputWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.common.widgets.TextInputLayoutWrapper
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.wallet.ActualWalletScreenActivity
import org.lorvalia.android.wallet.TransactionSummaryActivity
import org.lorvalia.android.wallet.accounts.ManageAccountsActivity
import org.lorvalia.android.wallet.paytm.PaytmActivity
import org.lorvalia.android.wallet.promoCode.PromoCodeScreenActivity
import org.lorvalia.android.wallet.stripe.AddCreditCardScreenActivity
import org.lorvalia.android.wallet.topup.PaytmTopUpWebViewScreenActivity
import org.lorvalia.android.wallet.topup.TopUpScreenActivity
import org.lorvalia.android.wallet.withdraw.BankDetailsScreenActivity
import org.lorvalia.android.wallet.withdraw.WithdrawScreenActivity
import org.lorvalia.backend.BackendStore
import org.lorvalia.backend.WalletStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** The wallet, from the drawer: balance, transactions, top-up, withdraw, accounts, card, promo code, Paytm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletTest.WalletApp::class)
class WalletTest {

    /** A signed-in user whose wallet was topped up with 30 € and got 5 € of promo credit. */
    open class WalletApp : StartupTest.TokenApp() {
        /**
         * Books a 3000-cent top-up (last argument false) and a 500-cent bonus (true) for the first
         * user, so the balance is 3500 cents with a 500-cent promo part, shown as 35 and as 5 of
         * promo credit; SPRING10 is only offered here, worth 1000 cents once redeemed.
         */
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val id = store.users()[0].id
            store.wallet.book(id, "TOP_UP", "Top up", "Visa *4242", 3000, false)
            store.wallet.book(id, "BONUS", "Promo code", "WELCOME", 500, true)
            store.wallet.addPromoCode("SPRING10", 1000)
        }
    }

    /** The same wallet with a stored card and a bank account. */
    class AccountsApp : WalletApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val accounts = store.wallet.wallet(store.users()[0].id).accounts
            // The card is the only method the top-up screen lists for this app, and the bank
            // account the only withdraw option; the 3500-cent balance is unchanged.
            accounts.add(WalletStore.Account("card-1", WalletStore.STRIPE).apply { last4 = "4242"; brand = "Visa" })
            accounts.add(WalletStore.Account("bank-1", WalletStore.REGULAR_BANK).apply {
                // The last four characters of this number, 3000, are what the pay-out list shows
                // as the account's ending.
                accountNumber = "DE89370400440532013000"; bankName = "Testbank"; holderName = "Ada Lovelace"
            })
        }
    }

    /** A wallet in rupees, where Paytm is offered, for a user with an email address. */
    open class RupeeApp : WalletApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            store.users()[0].email = "ada@example.com"
            // Only the currency changes: the balance stays 3500 cents, so openWallet's check for a
            // text ending in " 35" still holds behind the rupee symbol.
            store.wallet.wallet(store.users()[0].id).apply { currency = "INR"; currencySymbol = "₹" }
        }
    }

    /** The rupee wallet with a linked Paytm account holding nothing (or [balanceCents]). */
    open class PaytmApp(private val balanceCents: Int = 0) : RupeeApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            // balanceCents is 0 for PaytmApp and 5000 for FundedPaytmApp; the tests show an empty
            // account being sent to the Paytm payment page and a funded one being charged
            // directly.
            store.wallet.wallet(store.users()[0].id).accounts.add(WalletStore.Account("paytm-1", WalletStore.PAYTM).apply {
                phoneNumber = "+919876543210"; paytmBalanceCents = balanceCents
            })
        }
    }
    class FundedPaytmApp : PaytmApp(5000)

    /** A wallet in pesos, whose bank accounts name a bank from the backend's list. */
    class PesoApp : WalletApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            store.wallet.wallet(store.users()[0].id).apply { currency = "PHP"; currencySymbol = "₱" }
        }
    }

    /**
     * A getter, so AppDriver.app is read on each use, not stored when the test object is built.
     */
    private val app get() = AppDriver.app
    /**
     * Looked up in the backend store on every access, so waits and asserts see the balance,
     * transactions and accounts after the app's requests changed them; it is always the first
     * user's wallet.
     */
    private val wallet get() = app.backend.store().wallet.wallet(app.backend.store().users()[0].id)

    private fun openWallet(): ActualWalletScreenActivity {
        AppDriver.launch()
        // Takes the first screen the launch started; home is started later, hence the wait for
        // another started activity before taking it.
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val home = AppDriver.next() as HomeActivity
        // Runs the drawer's wallet item as a tap would, without opening the drawer.
        home.findViewById<NavigationView>(R.id.trip_feed_navigation_view)!!.menu.performIdentifierAction(R.id.drawer_wallet, 0)
        val screen = AppDriver.next() as ActualWalletScreenActivity
        // Waits for the seeded balance: 3000 + 500 cents shows as a text ending in " 35", whatever
        // currency symbol comes before it.
        AppDriver.waitUntil { AppDriver.texts(screen).any { it.endsWith(" 35") } }
        return screen
    }

    /** The screen the app starts next, once its start has come through the main looper. */
    private fun nextScreen(): Activity {
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return AppDriver.next()!!
    }

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    private fun openTopUp(screen: ActualWalletScreenActivity = openWallet()): TopUpScreenActivity {
        click(screen, R.id.action_top_up_header)
        val topUp = AppDriver.next() as TopUpScreenActivity
        // checkedRadioButtonId is -1 while no button in the group is checked, so this waits until
        // one is.
        AppDriver.waitUntil { topUp.findViewById<RadioGroup>(R.id.radio_group)!!.checkedRadioButtonId != -1 }
        return topUp
    }

    /** Manage accounts for paying in, from the top-up screen (its add or manage button). */
    private fun openPayInAccounts(): ManageAccountsActivity {
        val topUp = openTopUp()
        // Which button is clicked depends on whether the backend wallet has any account at that
        // moment: add when it is empty, manage otherwise.
        click(topUp, if (wallet.accounts.isEmpty()) R.id.action_credit_add else R.id.action_credit_manage_accounts)
        return nextScreen() as ManageAccountsActivity
    }

    /** Manage accounts for paying out, from the withdraw screen (its add or manage button). */
    private fun openPayOutAccounts(): ManageAccountsActivity {
        click(openWallet(), R.id.action_withdraw)
        val withdraw = AppDriver.next() as WithdrawScreenActivity
        // Same rule as for paying in: add when the wallet has no account, manage otherwise.
        val button = if (wallet.accounts.isEmpty()) R.id.action_account_add else R.id.action_account_manage
        AppDriver.waitUntil { withdraw.findViewById<View>(button)!!.visibility == View.VISIBLE }
        click(withdraw, button)
        return nextScreen() as ManageAccountsActivity
    }

    private fun openNewBankDetails(): BankDetailsScreenActivity {
        val accounts = openPayOutAccounts()
        // The empty wallet's list shows an Add row; row 0's add button opens the bank form for a
        // new account.
        AppDriver.waitUntil { AppDriver.texts(rows(accounts)).contains("Add") }
        rows(accounts).getChildAt(0).findViewById<View>(R.id.payment_methods_view_add_button)!!.performClick()
        return nextScreen() as BankDetailsScreenActivity
    }

    private fun rows(accounts: ManageAccountsActivity) = accounts.findViewById<ViewGroup>(R.id.manage_account_list)!!

    /**
     * Texts of the last dialog shown; a dialog must exist, since its decor view is reached through
     * its window.
     */
    private fun dialogTexts() = AppDriver.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    @Test
    fun drawerOpensBalanceAndTransactionsAndATransactionOpensItsSummary() {
        val screen = openWallet()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Two seeded bookings give two items; item 0 is the bonus, booked after the top-up.
        AppDriver.waitUntil { list.adapter?.itemCount == 2 }
        assertTrue(AppDriver.texts(screen).containsAll(listOf("Including € 5 of promo credit", "Promo code", "+€ 5", "Top up")))

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val summary = AppDriver.next() as TransactionSummaryActivity
        assertEquals("Bonus", summary.title)
        assertTrue(AppDriver.texts(summary).containsAll(listOf("Promo code", "WELCOME", "+€ 5")))
    }

    @Test
    @Config(application = AccountsApp::class)
    fun topUpWithTheStoredCardAddsThePackageToTheBalance() {
        val screen = openWallet()
        val topUp = openTopUp(screen)
        val methods = topUp.findViewById<ViewGroup>(R.id.payment_types_radio_group)!!
        // Only the card is offered for paying in; AccountsApp's bank account is not listed here.
        assertEquals(1, methods.childCount)
        assertTrue(AppDriver.texts(methods).containsAll(listOf("Visa", "*4242")))
        assertFalse(topUp.findViewById<View>(R.id.action_proceed)!!.isEnabled)

        // Set before proceeding so the backend lets the charge through; the funded-Paytm test
        // shows a proceed with this false being declined.
        app.backend.store().wallet.chargesPaid = true
        methods.getChildAt(0).performClick()
        click(topUp, R.id.action_proceed)
        // The package adds 1000 cents: 3500 + 1000 = 4500, which the wallet screen then shows as €
        // 45.
        AppDriver.waitUntil { wallet.balanceCents == 4500 }
        // transactions[0] is the newest booking.
        assertEquals("TOP_UP", wallet.transactions[0].type)
        AppDriver.waitUntil { AppDriver.texts(screen).contains("€ 45") }
    }

    @Test
    @Config(application = AccountsApp::class)
    fun withdrawRefusesMoreThanTheWithdrawableBalanceAndPaysOutToTheBankAccount() {
        click(openWallet(), R.id.action_withdraw)
        val withdraw = AppDriver.next() as WithdrawScreenActivity
        val rows = withdraw.findViewById<ViewGroup>(R.id.withdraw_types_radio_group)!!
        AppDriver.waitUntil { rows.childCount == 1 }
        rows.getChildAt(0).performClick()
        val amount = withdraw.findViewById<EditText>(R.id.edit_amount)!!
        val proceed = withdraw.findViewById<View>(R.id.action_proceed)!!

        // Three billion is above Int.MAX_VALUE (2147483647); proceed must stay disabled for it as
        // well.
        amount.setText("3000000000")
        assertFalse(proceed.isEnabled)
        // 40 is above the withdrawable 30: the 5 € promo credit is part of the 35 balance but
        // cannot be withdrawn.
        amount.setText("40")
        assertTrue(AppDriver.texts(withdraw).contains("Available to withdraw: € 30"))
        assertFalse(proceed.isEnabled)

        amount.setText("20")
        assertTrue(proceed.isEnabled)
        proceed.performClick()
        // Withdrawing 20 takes 2000 cents from the 3500 balance, leaving 1500.
        AppDriver.waitUntil { wallet.balanceCents == 1500 }
        assertEquals("WITHDRAWAL", wallet.transactions[0].type)
    }

    @Test
    @Config(application = AccountsApp::class)
    fun manageAccountsListsTheCardAndRemovesIt() {
        val accounts = openPayInAccounts()
        // On the pay-in list the card row's secondary button reads Remove; once the card is gone
        // the list offers Add.
        AppDriver.waitUntil { AppDriver.texts(rows(accounts)).contains("Remove") }
        rows(accounts).getChildAt(0).findViewById<View>(R.id.payment_methods_view_secondary_button)!!.performClick()
        AppDriver.waitUntil { AppDriver.texts(rows(accounts)).contains("Add") }
        assertTrue(wallet.accounts.none { it.type == WalletStore.STRIPE })
    }

    @Test
    fun bankDetailsRefuseAnEmptyRequiredFieldAndCreateTheAccount() {
        val bank = openNewBankDetails()
        fun field(id: Int) = bank.findViewById<TextInputLayoutWrapper>(id)!!
        // The bank name is left empty, so the form must be refused.
        field(R.id.holder_name).setText("Ada Lovelace")
        field(R.id.account_number).setText("DE89370400440532013000")
        // The done item is clicked again on each check until some dialog exists; its text is
        // checked in the next wait.
        AppDriver.waitUntil { shadowOf(bank).clickMenuItem(R.id.menu_done); ShadowDialog.getLatestDialog() != null }
        AppDriver.waitUntil { dialogTexts().contains("Please fill in all the fields") }
        // Refused before anything reached the backend: the wallet still has no account.
        assertTrue(wallet.accounts.isEmpty())

        field(R.id.bank_name).setText("Testbank")
        shadowOf(bank).clickMenuItem(R.id.menu_done)
        AppDriver.waitUntil { wallet.accounts.size == 1 }
        assertEquals("Testbank", wallet.accounts[0].bankName)
    }

    @Test
    @Config(application = AccountsApp::class)
    fun editingTheBankAccountUpdatesIt() {
        val accounts = openPayOutAccounts()
        AppDriver.waitUntil { AppDriver.texts(rows(accounts)).contains("Edit") }
        // On the pay-out list row 0 is the bank account, whose secondary button is Edit and opens
        // its details.
        rows(accounts).getChildAt(0).findViewById<View>(R.id.payment_methods_view_secondary_button)!!.performClick()
        val bank = nextScreen() as BankDetailsScreenActivity
        val name = bank.findViewById<TextInputLayoutWrapper>(R.id.bank_name)!!
        // Waits until the stored bank name has reached the form before typing over it.
        AppDriver.waitUntil { name.getText() == "Testbank" }
        name.setText("Otherbank")
        shadowOf(bank).clickMenuItem(R.id.menu_done)
        AppDriver.waitUntil { wallet.account("bank-1")!!.bankName == "Otherbank" }
        // Still two accounts: the edit changed bank-1 in place and added none.
        assertEquals(2, wallet.accounts.size)
    }

    @Test
    fun addCardRefusesAnInvalidNumberAndRegistersTheProcessorsToken() {
        val accounts = openPayInAccounts()
        AppDriver.waitUntil { AppDriver.texts(rows(accounts)).contains("Add") }
        rows(accounts).getChildAt(0).findViewById<View>(R.id.payment_methods_view_add_button)!!.performClick()
        val add = nextScreen() as AddCreditCardScreenActivity
        val card = add.findViewById<CardInputWidget>(R.id.card_input_widget)!!
        // This number fails the Luhn checksum card numbers carry, unlike the one ending in 4242
        // below; the screen must stay open with no account added.
        card.setCardNumber("4242424242424241")
        card.setExpiryDate(12, 2030)
        card.setCvcCode("123")
        shadowOf(add).clickMenuItem(R.id.menu_done)
        AppDriver.waitUntil { true }
        assertTrue(wallet.accounts.isEmpty())
        assertFalse(add.isFinishing)

        card.setCardNumber("4242424242424242")
        shadowOf(add).clickMenuItem(R.id.menu_done)
        AppDriver.waitUntil { wallet.accounts.size == 1 }
        // The stored account's last4 holds the accepted number's last four digits.
        assertEquals("4242", wallet.accounts[0].last4)
    }

    @Test
    fun promoCodeAddsItsCreditAndAnUnknownOneShowsTheBackendError() {
        val screen = openWallet()
        shadowOf(screen).clickMenuItem(R.id.menu_promo)
        val promo = AppDriver.next() as PromoCodeScreenActivity
        val input = promo.findViewById<TextInputLayoutWrapper>(R.id.text_input_promo_code)!!
        input.setText("NOPE")
        click(promo, R.id.button_redeem)
        // The backend's own error text for an unknown code is shown on the screen.
        AppDriver.waitUntil { AppDriver.texts(promo).contains("This promo code does not exist") }

        input.setText("SPRING10")
        click(promo, R.id.button_redeem)
        // SPRING10 adds its 1000 cents to both totals: promo 500 + 1000 = 1500, balance 3500 +
        // 1000 = 4500.
        AppDriver.waitUntil { wallet.promoCents == 1500 }
        assertEquals(4500, wallet.balanceCents)
    }

    @Test
    @Config(application = RupeeApp::class)
    fun paytmIsLinkedWithTheSmsCodeAndAWrongCodeIsRefused() {
        val accounts = openPayInAccounts()
        AppDriver.waitUntil { AppDriver.texts(rows(accounts)).contains("Paytm") }
        // Row 1 is the Paytm row this rupee wallet offers.
        rows(accounts).getChildAt(1).findViewById<View>(R.id.payment_methods_view_add_button)!!.performClick()
        val paytm = nextScreen() as PaytmActivity
        fun input(id: Int) = paytm.findViewById<TextInputLayoutWrapper>(id)!!
        AppDriver.waitUntil { paytm.findViewById<View>(R.id.paytm_phone_number)!!.isShown }
        val phone = "+919876543210"
        input(R.id.paytm_phone_number_input).setText(phone)
        input(R.id.paytm_email_address_input).setText("ada@example.com")
        val typed = System.currentTimeMillis()
        // Needs more than 500 ms of wall-clock time since typing as well as an enabled button, so
        // the wait cannot end on the button alone.
        AppDriver.waitUntil { System.currentTimeMillis() - typed > 500 && paytm.findViewById<View>(R.id.paytm_phone_number_action_button)!!.isEnabled }
        click(paytm, R.id.paytm_phone_number_action_button)
        AppDriver.waitUntil { paytm.findViewById<View>(R.id.paytm_sms_code)!!.isShown }

        // The one-time code the backend recorded as sent to this phone.
        val code = app.backend.store().wallet.otpSentTo(phone)!!
        // A wrong code that surely differs from the real one: 111111 if the real code is 000000,
        // else 000000.
        input(R.id.paytm_sms_code_input).setText(if (code == "000000") "111111" else "000000")
        AppDriver.waitUntil { paytm.findViewById<View>(R.id.paytm_sms_code_action_continue)!!.isEnabled }
        click(paytm, R.id.paytm_sms_code_action_continue)
        AppDriver.waitUntil { AppDriver.texts(paytm).contains("The code is not valid") }
        // No account is linked after the refused code.
        assertTrue(wallet.accounts.isEmpty())

        input(R.id.paytm_sms_code_input).setText(code)
        click(paytm, R.id.paytm_sms_code_action_continue)
        AppDriver.waitUntil { paytm.isFinishing }
        assertEquals(phone, wallet.accounts.single { it.type == WalletStore.PAYTM }.phoneNumber)
    }

    @Test
    @Config(application = PaytmApp::class)
    fun paytmTopUpGoesThroughItsPaymentPageWhichStaysUnpaidUntilPaid() {
        val topUp = openTopUp()
        val methods = topUp.findViewById<ViewGroup>(R.id.payment_types_radio_group)!!
        methods.getChildAt(0).performClick()
        click(topUp, R.id.action_proceed)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val web = nextScreen() as PaytmTopUpWebViewScreenActivity

        // The test plays the browser on the payment page: it posts the form the page takes, with
        // the one order the top-up created and a callback URL on the same page.
        val page = app.backend.store().wallet.paymentPage()
        val order = app.backend.store().wallet.orders().single()
        val form = "ORDER_ID=${order.id}&CALLBACK_URL=" + URLEncoder.encode(page.url() + "/done", "UTF-8")
        fun post(): HttpURLConnection = (URL(page.url() + "/pay").openConnection() as HttpURLConnection).apply {
            // Redirects are not followed, so the 302 and its Location header stay visible to the
            // test.
            instanceFollowRedirects = false
            doOutput = true
            // The body is written here; reading responseCode below completes the request, and each
            // post() opens a new connection.
            outputStream.use { it.write(form.toByteArray()) }
        }
        val unpaid = post()
        assertEquals(200, unpaid.responseCode)
        assertTrue(unpaid.inputStream.reader().readText().contains("Payment pending"))
        // Nothing is credited while unpaid: the balance less promo stays the seeded 3000.
        assertEquals(3000, wallet.balanceCents - wallet.promoCents)

        page.pay(order.id)
        val paid = post()
        // Once paid, the page redirects to the callback and 1000 cents are credited: 3000 + 1000 =
        // 4000.
        assertEquals(302, paid.responseCode)
        assertEquals(4000, wallet.balanceCents - wallet.promoCents)
        // Hands the redirect target to the web view's client as if the page had started loading
        // it, which finishes the screen with RESULT_OK.
        shadowOf(web.webView).webViewClient.onPageStarted(web.webView, paid.getHeaderField("Location"), null)
        assertTrue(web.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
    }

    @Test
    @Config(application = PesoApp::class)
    fun theBankListFillsThePickedBankAndBackAndCloseHideItBeforeClosingTheScreen() {
        val bank = openNewBankDetails()
        val list = bank.findViewById<RecyclerView>(R.id.recycler_view)!!
        val sheet = BottomSheetBehavior.from(list)
        // Runs the main looper's tasks due within one second, so posted state changes of the
        // bottom sheet take effect before the asserts.
        fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppDriver.waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        // The list is loaded but hidden until a bank field is tapped.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)

        // The bank field opens the list; a picked bank fills the form and hides the list.
        click(bank, R.id.click_bank_name)
        settle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)
        // The first bank in the backend's list fills both the name and the code field.
        assertEquals("Banco de Oro", bank.findViewById<TextInputLayoutWrapper>(R.id.bank_name)!!.getText())
        assertEquals("BDO", bank.findViewById<TextInputLayoutWrapper>(R.id.bank_code)!!.getText())

        // Back hides the open list; then the close icon closes the screen.
        click(bank, R.id.click_bank_code)
        settle()
        bank.onBackPressed()
        settle()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)
        assertFalse(bank.isFinishing)
        shadowOf(bank).clickMenuItem(android.R.id.home)
        assertTrue(bank.isFinishing)
    }

    @Test
    @Config(application = AccountsApp::class)
    fun aBankAccountEndsInTheLastFourCharactersOfItsNumber() {
        val accounts = openPayOutAccounts()
        AppDriver.waitUntil { AppDriver.texts(rows(accounts)).contains("Edit") }
        assertTrue(AppDriver.texts(rows(accounts)).contains("Account ending in 3000"))
    }

    @Test
    @Config(application = ActiveDriveTest.PassengerStartedApp::class)
    fun aRidePaidFromTheWalletIsListedForThePassengerAndTheDriver() {
        // Ada pays Bob's ride from her wallet, on the ride's screen.
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val home = AppDriver.next() as HomeActivity
        val feed = home.findViewById<RecyclerView>(R.id.trip_feed_list)!!
        // The passenger's single trip; its main button opens the ride screen.
        AppDriver.waitUntil { feed.adapter?.itemCount == 1 }
        feed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.trip_button_main)!!.performClick()
        val action = AppDriver.next()!!.findViewById<Button>(R.id.drive_details_action_button)!!
        AppDriver.waitUntil { action.isShown && action.text == "Finish and pay" }
        action.performClick()
        // The last dialog still showing that has a success button; other showing dialogs are
        // passed over.
        fun payButton() = ShadowDialog.getShownDialogs().filter { it.isShowing }
                .mapNotNull { it.findViewById<Button>(R.id.information_dialog_button_success) }.lastOrNull()
        AppDriver.waitUntil { payButton() != null }
        payButton()!!.performClick()
        val trip = app.backend.store().tripsOf(app.backend.store().users()[0].id)[0]
        // paidAt is read from the same trip object on each check, so the wait ends once the
        // payment is recorded on it.
        AppDriver.waitUntil { trip.paidAt != null }

        // The passenger's wallet (10 € less the 6 € ride), then the driver's (the 5 € driver price).
        fun walletShows(vararg texts: String) {
            // Clears the activities recorded as started, so the screen taken next is the wallet
            // screen the drawer item opens.
            shadowOf(app).clearNextStartedActivities()
            home.findViewById<NavigationView>(R.id.trip_feed_navigation_view)!!.menu.performIdentifierAction(R.id.drawer_wallet, 0)
            val screen = AppDriver.next() as ActualWalletScreenActivity
            AppDriver.waitUntil { AppDriver.texts(screen).containsAll(texts.toList()) }
        }
        // The passenger has 400 cents left, with a -6 ride listed beside the top-up.
        walletShows("€ 4", "Top up", "Ride", "-€ 6")
        // The same app with Bob signed in.
        app.component.getNetworkClient().setAuthToken(app.backend.store().issueToken(app.backend.store().users()[1].id))
        // The driver gets the 5 € driver price, not the 6 € the passenger paid.
        walletShows("€ 5", "Ride", "+€ 5")
    }

    @Test
    @Config(application = FundedPaytmApp::class)
    fun aTopUpIsDeclinedWithTheBackendsErrorUntilPaidThenChargesThePaytmAccount() {
        val topUp = openTopUp()
        // Row 0 is the Paytm account.
        topUp.findViewById<ViewGroup>(R.id.payment_types_radio_group)!!.getChildAt(0).performClick()
        click(topUp, R.id.action_proceed)
        // chargesPaid is still false, so the backend declines and its error text shows in a
        // dialog; no money moves.
        AppDriver.waitUntil { dialogTexts().contains("The payment was declined") }
        assertEquals(3000, wallet.balanceCents - wallet.promoCents)
        assertEquals(5000, wallet.account("paytm-1")!!.paytmBalanceCents)

        app.backend.store().wallet.chargesPaid = true
        click(topUp, R.id.action_proceed)
        AppDriver.waitUntil { wallet.balanceCents - wallet.promoCents == 4000 }
        // The 1000 cents come out of the Paytm account, 5000 - 1000 = 4000, while the balance less
        // promo goes from 3000 to 4000.
        assertEquals(4000, wallet.account("paytm-1")!!.paytmBalanceCents)
    }
}
