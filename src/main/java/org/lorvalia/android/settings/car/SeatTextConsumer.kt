/*
 * Rx consumer that forwards each emitted string to the view's fare text field.
 */
package org.lorvalia.android.settings.car

import io.reactivex.functions.Consumer

internal class SeatTextConsumer(private val view: CarSettingsPresenter.View) : Consumer<String> {
    override fun accept(it: String) {
        view.setFareText(it)
    }
}
