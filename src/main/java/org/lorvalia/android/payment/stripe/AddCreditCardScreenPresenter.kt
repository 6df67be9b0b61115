/*
 * Runs a screen for adding a payment card. It listens to the view's card events and tracks whether
 * the card number, expiry and CVC fields are complete, and it enables the save button once all
 * three are. On submit, a card that the view reports as valid becomes a token through RxStripe,
 * and the token id is passed to the payment interactor to add the card. The resulting account or
 * error is then shown on the main thread. All subscriptions start in attachView and are held in
 * the inherited disposables.
 */
package org.lorvalia.android.payment.stripe

import com.stripe.android.Stripe
import com.stripe.android.model.Card
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import kotlin.properties.Delegates
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result2
import org.lorvalia.android.common.rx.flatMapToResult
import org.lorvalia.android.payment.R
import org.lorvalia.android.payment.model.StripeAccount
import org.lorvalia.android.payment.rx.RxStripe
import org.lorvalia.android.payment.service.PaymentInteractor

class AddCreditCardScreenPresenter(private val stripe: Stripe,
                                   private val paymentInteractor: PaymentInteractor) :
        BasePresenter<AddCreditCardScreenPresenter.View>() {

    private val cardStateSubject = PublishSubject.create<CardState>()
    // Every change of the card state is pushed to cardStateSubject
    private var cardState by Delegates.observable(CardState()) {
        _, _, newValue ->
        cardStateSubject.onNext(newValue)
    }

    override fun attachView(view: View) {
        super.attachView(view)
        // An invalid card shows an error message and the submission is dropped. isCardValid is
        // called twice: once to decide on the message and once for the filter result.
        disposables += view.actions().ofType(CardEvent.Submit::class.java)
                .map { it.card }
                .filter {
                    if (!view.isCardValid()) {
                        view.showErrorMessage(
                                R.string.add_credit_card_screen_card_is_not_valid)
                    }
                    view.isCardValid()
                }
                .doOnNext { view.showProgress(R.string.loading_dialog_title_saving) }
                .subscribe { exchange4Token(it) }
        // Each completion event only sets its flag to true, and nothing here resets a flag.
        disposables += view.actions().ofType(CardEvent.CardComplete::class.java).subscribe { cardState = cardState.copy(cardCompleted = true) }
        disposables += view.actions().ofType(CardEvent.CvcComplete::class.java).subscribe { cardState = cardState.copy(cvvCompleted = true) }
        disposables += view.actions().ofType(CardEvent.ExpiryComplete::class.java).subscribe { cardState = cardState.copy(expirationDateCompleted = true) }
        // distinctUntilChanged makes enableSaveButton run once, when all flags first become true.
        // For example, card, then CVC, then expiry gives false, false, true, and only the third
        // state enables the button.
        disposables += cardStateSubject.map {
            return@map it.cvvCompleted && it.cardCompleted && it.expirationDateCompleted
        }.distinctUntilChanged().subscribe { enableSaveButton -> if (enableSaveButton) view.enableSaveButton() }
    }

    /**
     * The outcome of token creation and addCard arrives as a Result2 on the main thread. Success
     * shows the account and reports it added, and failure passes the error to the view.
     */
    private fun exchange4Token(card: Card) {
        disposables += RxStripe.create(stripe, card)
                .toObservable()
                .flatMapToResult { paymentInteractor.addCard(it.id).toObservable() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Result2.Success -> {
                            showAccount(result.value)
                            view.onAccountAdded()
                        }
                        is Result2.Failure -> view.showError(result.error)
                    }
                }
    }

    private fun showAccount(account: StripeAccount) {
        view.showAccount(account)
    }

    interface View : BasePresenter.BaseView {
        fun showProgress(messageId: Int)
        fun showErrorMessage(messageId: Int)
        fun enableSaveButton()
        fun showError(error: Throwable)
        fun showAccount(account: StripeAccount)
        fun onAccountAdded()
        fun actions(): Observable<CardEvent>
        fun isCardValid(): Boolean
    }

    /**
     * All flags start false, so a fresh state never enables the save button.
     */
    private data class CardState(
            val cardCompleted: Boolean = false,
            val expirationDateCompleted: Boolean = false,
            val cvvCompleted: Boolean = false)

}
