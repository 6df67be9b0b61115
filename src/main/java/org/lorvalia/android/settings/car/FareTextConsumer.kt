/*
 * Rx consumer that passes each formatted fare string to the view's fare text.
 */
package org.lorvalia.android.settings.car

import io.reactivex.functions.Consumer

internal class FareTextConsumer(private val view: CarSettingsPresenter.View) : Consumer<String> {
    override fun accept(it: String) {
        view.setFareText(it)
    }
}
