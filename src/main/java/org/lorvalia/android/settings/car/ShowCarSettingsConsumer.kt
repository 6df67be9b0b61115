package org.lorvalia.android.settings.car

import io.reactivex.functions.Consumer

/**
 * Shows the save progress for every emitted state, ignoring its values.
 */
internal class ShowCarSettingsConsumer(private val view: CarSettingsPresenter.View) : Consumer<CarSettingsPresenter.ViewState> {
    override fun accept(it: CarSettingsPresenter.ViewState) {
        view.showProgress()
    }
}
