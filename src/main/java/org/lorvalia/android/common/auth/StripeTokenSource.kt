/*
 * Wraps Stripe's callback-based card tokenization in an RxJava Single that emits a Result. Each
 * subscription calls createToken again, and TokenResultCallback maps success and error alike to
 * onSuccess, so subscribers inspect the Result instead of handling onError.
 */
package org.lorvalia.android.common.auth

import com.stripe.android.Stripe
import com.stripe.android.model.Card
import com.stripe.android.model.Token
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import org.lorvalia.android.common.Result

class StripeTokenSource(private val stripe: Stripe, private val card: Card) : SingleOnSubscribe<Result<Token>> {
    companion object {
        fun createTokenSingle(stripe: Stripe, card: Card): Single<Result<Token>> =
                Single.create(StripeTokenSource(stripe, card))
    }

    override fun subscribe(e: SingleEmitter<Result<Token>>) {
        // A new tokenization request is sent for every subscriber; nothing is cached.
        stripe.createToken(card, TokenResultCallback(e))
    }

    // Errors are delivered as a Failure result instead of terminating the Single.
    class TokenResultCallback(private val emitter: SingleEmitter<Result<Token>>) : com.stripe.android.TokenCallback {
        override fun onSuccess(token: Token) {
            emitter.onSuccess(Result.Success(token))
        }

        override fun onError(error: Exception) {
            emitter.onSuccess(Result.Failure(error))
        }
    }
}
