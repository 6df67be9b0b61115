/*
 * Turns the view's action stream into navigation and uploads. NextStep actions move the pager, and
 * Uploading actions show progress and then upload their URIs through the interactor for the view's
 * verification type. Each Result is mapped to success or error on the main thread. Both
 * subscriptions go into the base presenter's disposables, which detach is expected to release.
 */
package org.lorvalia.android.settings.verification

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.user.model.UserVerificationType

class SendVerificationFlowPresenter(
        val interactor: VerificationsInteractor
) : BasePresenter<SendVerificationFlowPresenter.View>() {

    interface View : BasePresenter.BaseView {
        fun actions(): Observable<VerificationFlowAction>
        fun getVerificationType(): UserVerificationType
        fun showNextStep()
        fun showUploading()
        fun showSuccessAndFinish()
        fun showError(throwable: Throwable)
    }

    override fun attach(view: View) {
        super.attach(view)

        disposables() += view.actions()
                .ofType(VerificationFlowAction.NextStep::class.java)
                .subscribe {
                    view.showNextStep()
                }

        // flatMap starts one upload per Uploading action without cancelling earlier ones, so two
        // quick uploads both run and each reports its own result.
        disposables() += view.actions()
                .ofType(VerificationFlowAction.Uploading::class.java)
                .doOnNext { view.showUploading() }
                .map { it.uris }
                .flatMap { uris ->
                    interactor.uploadDocuments(view.getVerificationType(), uris).toObservable()
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe {
                    when (it) {
                        is Result.Success -> view.showSuccessAndFinish()
                        is Result.Failure -> view.showError(it.throwable)
                    }
                }
    }
}
