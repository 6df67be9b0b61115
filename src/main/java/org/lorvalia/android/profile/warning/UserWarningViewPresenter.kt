/*
 * Fetches a user's warnings when a view attaches and reveals the view only for a successful,
 * non-empty result; the view supplies the user id and receives the items.
 */
package org.lorvalia.android.profile.warning

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Resource
import org.lorvalia.android.profile.warning.usecase.UserWarningUseCase
import org.lorvalia.android.profile.warning.usecase.UserWarningsRequest
import org.lorvalia.android.warning.WarningItem

class UserWarningViewPresenter(
    private val userWarningUseCase: UserWarningUseCase
    ) : BasePresenter<UserWarningViewPresenter.UserWarningPresenterView>() {

    override fun attachView(view: UserWarningPresenterView) {
        super.attachView(view)
        // Hidden first, so it stays hidden while loading and whenever the result is not a
        // non-empty success.
        view.hide()
        loadUserWarnings(view.getUserId())
    }

    private fun loadUserWarnings(userId: String) {
        userWarningUseCase
            .execute(UserWarningsRequest(userId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                if (resource is Resource.Success) {
                    if (resource.data.isNotEmpty()) {
                        // Items are set before show so the view never appears empty.
                        view.setUserWarningItems(resource.data)
                        view.show()
                    }
                }
            }
            .addTo(disposables())
    }

    interface UserWarningPresenterView : BasePresenter.BaseView {
        fun hide()
        fun show()
        fun getUserId(): String
        fun setUserWarningItems(userWarningItems: List<WarningItem>)
    }
}
