/*
 * Clears any error on each text change and keeps the redeem button enabled only while the promo
 * code is non-empty.
 */
package org.lorvalia.android.wallet.promoCode

import io.reactivex.functions.Consumer

internal class PromoTextChangeConsumer(private val view: PromoCodeScreenPresenter.PromoCodeScreenView) : Consumer<String> {
    override fun accept(t: String) {
        view.clearError()
        if (t.isNotEmpty()) {
            view.enableRedeemButton()
        } else {
            view.disableRedeemButton()
        }
    }
}
