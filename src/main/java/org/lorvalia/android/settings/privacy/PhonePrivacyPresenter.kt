/*
 * Drives the phone privacy screen: once a view is attached, it listens to the view's actions,
 * loads the available options, and sends option changes to the interactor. Both interactor calls
 * emit Resource states, which are observed on the main thread and mapped onto view calls. Every
 * subscription goes into the shared disposables, so it lives as long as the base presenter keeps
 * them. When options arrive, the selected option is read from the user service. After a successful
 * update, the cached user is replaced.
 */
package org.lorvalia.android.settings.privacy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Resource
import org.lorvalia.android.settings.privacy.model.PrivacyOption
import org.lorvalia.android.settings.privacy.service.PrivacyInteractor
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.service.UserService

class PhonePrivacyPresenter(
        private val privacyInteractor: PrivacyInteractor,
        private val userService: UserService
) : BasePresenter<PhonePrivacyPresenter.PhonePrivacyView>() {

    interface PhonePrivacyView : BaseView {
        fun showLoading()
        fun showPrivacyOptionsError(error: Throwable)
        fun showPrivacyOptions(options: List<PrivacyOption>, selected: PrivacyOption?)
        fun hideLoading()
        fun showUpdateError(error: Throwable)
        fun showUpdating()
        fun showUpdateSuccess()
        fun screenActions(): Observable<PhonePrivacyActions>
    }

    override fun attachView(view: PhonePrivacyView) {
        super.attachView(view)
        // screenActions() is called once per action type, and each call gets its own subscription
        // filtered with ofType.
        disposables += view.screenActions()
                .ofType<PhonePrivacyActions.OptionSelected>()
                .subscribe { setPrivacyOption(it.privacyOption) }

        disposables += view.screenActions()
                .ofType<PhonePrivacyActions.Retry>()
                .subscribe { loadPhonePrivacyOptions() }

        // The first load runs on every attach. Retry calls the same method again, which adds one
        // more subscription to disposables each time.
        loadPhonePrivacyOptions()
    }

    private fun loadPhonePrivacyOptions() {
        disposables += privacyInteractor.getPhonePrivacyOptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        is Resource.Success -> {
                            view.hideLoading()
                            // The selection is read at the moment of success, so it reflects the
                            // cached user that setPrivacyOption refreshes.
                            view.showPrivacyOptions(it.data, userService.getPhonePrivacyOption())
                        }
                        is Resource.Failure -> view.showPrivacyOptionsError(it.error)
                        is Resource.Loading -> view.showLoading()
                    }
                }
    }

    private fun setPrivacyOption(option: PrivacyOption) {
        disposables += privacyInteractor.setPhonePrivacyOption(option)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        is Resource.Loading -> view.showUpdating()
                        is Resource.Failure -> view.showUpdateError(it.error)
                        is Resource.Success -> {
                            // The cache is updated before the view is told, so a later load shows
                            // the new selection.
                            userService.updateCachedUser(it.data)
                            view.showUpdateSuccess()
                        }
                    }
                }
    }
}
