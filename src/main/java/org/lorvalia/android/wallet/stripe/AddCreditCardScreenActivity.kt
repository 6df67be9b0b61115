/*
 * Runs the card entry screen, where the user types a card into a Stripe CardInputWidget and taps
 * the done menu item, which pushes into doneSubject. The presenter is injected by Dagger in
 * onCreate and attached right after, then subscribes to saveClick. After a valid card is saved,
 * the presenter calls finishWithAccount to put the account into the result Intent, then
 * onSaveSuccess to close the screen. Callers use observeResult, which launches the screen through
 * RxActivityResult and reads an OK result back as the StripeAccount stored under the same key.
 */
package org.lorvalia.android.wallet.stripe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.stripe.android.model.Card
import com.stripe.android.view.CardInputWidget
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.wallet.model.StripeAccount
import org.lorvalia.android.wallet.stripe.di.DaggerAddCreditCardComponent
import org.lorvalia.android.wallet.stripe.di.StripeProvider
import org.lorvalia.android.wallet.topup.TopUpScreenActivity
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

class AddCreditCardScreenActivity : AppCompatActivity(), AddCreditCardScreenPresenter.View {

    companion object {
        // Starts this screen and emits the added account once it finishes with RESULT_OK
        fun observeResult(targetActivity: AppCompatActivity): Maybe<StripeAccount> {
            return RxActivityResult.on(targetActivity)
                    .startIntent(createIntent(targetActivity))
                    .filter(ResultOkFilter)
                    .firstElement()
                    .map(ResultAccountMapper)
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, AddCreditCardScreenActivity::class.java)
        }

        /**
         * Lets only RESULT_OK through, so a screen closed with home or back yields no account and
         * ResultAccountMapper never runs for it.
         */
        private object ResultOkFilter : Predicate<Result<AppCompatActivity>> {

            override fun test(it: Result<AppCompatActivity>): Boolean {
                return it.resultCode() == Activity.RESULT_OK
            }
        }

        private object ResultAccountMapper : Function<Result<AppCompatActivity>, StripeAccount> {

            override fun apply(it: Result<AppCompatActivity>): StripeAccount {
                return extractAccount(it)
            }

            private fun extractAccount(it: Result<AppCompatActivity>): StripeAccount {
                val intent = it.data()
                // Reads the key that finishWithAccount writes, so both sides must keep using
                // accountKey. A value of another type makes the cast throw.
                return intent.extras!!.getSerializable(TopUpScreenActivity.accountKey) as StripeAccount
            }
        }
    }

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val cardInput: CardInputWidget by bindView(R.id.card_input_widget)
    lateinit var presenter: AddCreditCardScreenPresenter
    /**
     * Fed by the done menu item and read by the presenter through saveClick; as a PublishSubject
     * it replays nothing to late subscribers.
     */
    private val doneSubject = PublishSubject.create<Unit>()
    /**
     * Keeping the Lazy itself means the dialog is created only on the first showProgress,
     * showError or showSuccess call.
     */
    private val loadingDialogLazy = lazy { LoadingDialog(this) }
    private val loadingDialog by loadingDialogLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_credit_card_screen_layout)

        setSupportActionBar(toolbar)
        title = getString(R.string.add_card_screen_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)

        // Must run before attachView, since presenter is lateinit and only this injection sets it;
        // reading it earlier throws.
        DaggerAddCreditCardComponent
                .builder()
                .stripeModule(StripeProvider(this))
                .appComponent((application as App).component)
                .build()
                .inject(this)

        presenter.attachView(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun showLoading() {
        loadingDialog.showProgress()
    }

    override fun onSaveSuccess() {
        // The screen finishes only once the dialog's success callback runs, after
        // finishWithAccount has already set the result.
        loadingDialog.showSuccess({ finish() })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only records the result Intent and does not finish, so the account reaches the caller of
     * observeResult once onSaveSuccess closes the screen.
     */
    override fun finishWithAccount(account: StripeAccount) {
        val bundle = Bundle()
        bundle.putSerializable(TopUpScreenActivity.accountKey, account)
        setResult(RESULT_OK, Intent().apply { putExtras(bundle) })
    }

    override fun saveClick(): Observable<Card> {
        // Done taps while cardInput.card is null are dropped here, so the presenter only receives
        // non-null cards.
        return doneSubject.filter { cardInput.card != null }.map { cardInput.card }
    }

    override fun isCardValid(): Boolean {
        // A null card counts as invalid instead of throwing.
        return cardInput.card?.validateCard() ?: false
    }

    override fun showMessage(messageId: Int) {
        Snackbar.make(cardInput, getString(messageId), Snackbar.LENGTH_LONG).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen with no result set, while done only signals the presenter and
        // leaves the screen open until saving succeeds.
        when (item?.itemId) {
            android.R.id.home -> finish()
            R.id.menu_done -> doneSubject.onNext(Unit)
        }
        return super.onOptionsItemSelected(item)
    }
}
