/*
 * Rx consumer that finishes the view for every emitted view state, ignoring the state's values.
 */
package org.lorvalia.android.settings.car

import io.reactivex.functions.Consumer

internal class FinishOnStateConsumer(private val view: CarSettingsPresenter.View) : Consumer<CarSettingsPresenter.ViewState> {
    override fun accept(it: CarSettingsPresenter.ViewState) {
        view.finish()
    }
}
