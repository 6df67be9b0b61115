/*
 * Turns save taps from the card screen into a stored Stripe account. Each tapped card is checked
 * for validity and exchanged with Stripe for a token, and the token id is sent to
 * WalletService.createStripeAccount. Results are observed on mainScheduler. On success the
 * presenter sets the screen's result and then shows success; on failure it shows the error. Both
 * subscriptions go into the disposables from BasePresenter.
 */
package org.lorvalia.android.wallet.stripe

import com.stripe.android.Stripe
import com.stripe.android.model.Card
import com.stripe.android.model.Token
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.StripeTokenSource
import org.lorvalia.android.common.auth.flatMapResult
import org.lorvalia.android.wallet.model.StripeAccount
import org.lorvalia.android.wallet.service.WalletService

class AddCreditCardScreenPresenter(private val stripe: Stripe,
                                   private val paymentInteractor: WalletService,
                                   private val mainScheduler: Scheduler)
    : BasePresenter<AddCreditCardScreenPresenter.View>() {

    interface View : BasePresenter.View {
        fun showLoading()
        fun showMessage(messageId: Int)
        fun showError(error: Throwable)
        fun finishWithAccount(account: StripeAccount)
        fun onSaveSuccess()
        fun saveClick(): Observable<Card>
        fun isCardValid(): Boolean
    }


    /**
     * A rejected tap shows the invalid-card message and stops here, while a valid one goes on to
     * loading.
     */
    private class CardValidityFilter(val view: View) : Predicate<Card> {

        override fun test(card: Card): Boolean {
            if (!view.isCardValid()) {
                view.showMessage(R.string.add_credit_card_screen_card_is_not_valid)
            }
            return view.isCardValid()
        }
    }

    private class LoadingStarter(val view: View) : Consumer<Card> {

        override fun accept(card: Card) {
            view.showLoading()
        }
    }

    override fun attachView(view: View) {
        super.attachView(view)

        // Each valid tap shows loading first, then starts its own token exchange.
        val saveSubscription = view
                .saveClick()
                .filter(CardValidityFilter(view))
                .doOnNext(LoadingStarter(view))
                .subscribe(Consumer<Card> { exchange4Token(it) })

        disposables += saveSubscription
    }

    private fun exchange4Token(card: Card) {
        // The Stripe token is only an intermediate step: its id is passed to createStripeAccount,
        // and flatMapResult delivers the outcome as a Success or a Failure.
        val tokenSubscription = StripeTokenSource.createTokenSingle(stripe, card)
                .toObservable()
                .flatMapResult { token: Token -> paymentInteractor.createStripeAccount(token.id).toObservable() }
                .observeOn(mainScheduler)
                .subscribe(Consumer<Result<StripeAccount>> { result ->
                    when (result) {
                        is Result.Success -> {
                            // Sets the result before onSaveSuccess leads the screen to finish, so
                            // observeResult receives the account.
                            storeAccount(result.data)
                            view.onSaveSuccess()
                        }
                        is Result.Failure -> {
                            view.showError(result.throwable)
                        }
                    }
                })

        // Each tap adds another subscription to disposables next to the click subscription.
        disposables += tokenSubscription
    }

    private fun storeAccount(account: StripeAccount) {
        view.finishWithAccount(account)
    }
}
