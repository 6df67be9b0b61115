/*
 * Drives the block screen: on attach it loads the block reasons, labels the screen with the user
 * name and wires three view streams. Block requests go to blockUser, which rejects a request that
 * has neither a reason id nor text. Otherwise blockUser calls the service and, on mainScheduler,
 * either finishes the view or shows the error. Taps on the free-text field clear the radio
 * selection, and any real radio check clears the free text, so only one kind of reason is set at a
 * time. Every subscription is added to disposables.
 */
package org.lorvalia.android.profile.block

import android.widget.RadioGroup
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.model.ReasonItem
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.profile.block.model.BlockRequest

class BlockUserScreenPresenter(private val userInteractor: SignUpService, private val mainScheduler: Scheduler)
    : BasePresenter<BlockUserScreenPresenter.BlockView>() {


    override fun attachView(view: BlockView) {
        super.attachView(view)
        loadBlockReasons()
        view.showUserNameLabel(view.userName())

        disposables += view.requestBlock()
                .subscribe({ blockUser(it) })

        disposables += view.otherReasonClicks()
                .subscribe(ClearReasonRadioConsumer(view))

        disposables += view.radioCheckedChanges()
                .filter(CheckedIdPredicate)
                .subscribe(ClearOtherReasonConsumer(view))
    }

    private fun blockUser(blockRequest: BlockRequest) {
        // The spinner is shown before validation, so an empty request switches the same loading
        // dialog from progress to the error message.
        view.showLoadingSpinner()

        // For example, a null reasonId with reasonText "" gives the error and makes no service
        // call, while a null id with text "spam" is sent.
        if (blockRequest.reasonId == null && blockRequest.reasonText.isEmpty()) {
            view.showError(R.string.block_screen_reason_can_not_be_empty)
            return
        }

        // The service reports failure as Result.Failure rather than as an Rx error, and observeOn
        // moves the view calls onto mainScheduler.
        disposables += userInteractor.blockUser(blockRequest)
                .observeOn(mainScheduler)
                .subscribe({ it ->
                    when (it) {
                        is Result.Success -> view.finishWithSuccess()
                        is Result.Failure -> view.showError(it.throwable)
                    }
                })
    }

    private fun loadBlockReasons() {
        disposables += userInteractor.getBlockReasons()
                .observeOn(mainScheduler)
                .doOnSubscribe({ view.showLoading() })
                .subscribe({ it ->
                    when (it) {
                        is Result.Success -> {
                            view.showReasons(it.data)
                            view.showContent()
                        }
                        is Result.Failure -> view.showLoadingError(it.throwable)
                    }
                })
    }

    /**
     * clearCheck makes the group emit NO_ID; filtering it out keeps the clearReasonRadio triggered
     * by a text-field tap from also clearing the text being typed.
     */
    private object CheckedIdPredicate : Predicate<Int>{
        override fun test(checkedId: Int) =
                checkedId != RadioGroup.NO_ID
    }

    private class ClearReasonRadioConsumer(private val view: BlockView) : Consumer<Unit> {
        override fun accept(t: Unit) {
            view.clearReasonRadio()
        }
    }

    private class ClearOtherReasonConsumer(private val view: BlockView) : Consumer<Int> {
        override fun accept(t: Int?) {
            view.clearOtherReasonText()
        }
    }

    interface BlockView : BasePresenter.View {
        fun showUserNameLabel(userName: String)
        fun userName(): String
        fun radioCheckedChanges(): Observable<Int>
        fun clearOtherReasonText()
        fun clearReasonRadio()
        fun otherReasonClicks(): Observable<Unit>
        fun showReasons(reasons: List<ReasonItem>)
        fun requestBlock(): Observable<BlockRequest>

        fun showLoading()
        fun showContent()
        fun showLoadingError(e: Throwable)
        fun showLoadingSpinner()
        fun showError(e: Throwable)
        fun showError(stringRes: Int)
        fun finishWithSuccess()
    }

}
