/*
 * Drives a three-step dismiss dialog as a state machine held in a BehaviorSubject. Attaching a
 * view resets the step to ASK_WHY and opens two subscriptions: one routes each clicked item by the
 * current step, the other redraws the title and items on every step change. Asking to explain
 * fetches reasons from the drive service and moves to DISMISS_REASONS. Picking the
 * DONT_LIKE_PERSON reason moves to BLOCK_USER, and other picks end the flow by giving the view a
 * DismissMatchRequest.
 */
package org.lorvalia.android.common.ui.dialog.dismiss

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissMatchRequest
import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissReasonsItem
import org.lorvalia.android.drive.service.DriveService

class DismissBottomSheetDialogPresenter(private val mainScheduler: Scheduler, private val driveService: DriveService) : BasePresenter<DismissBottomSheetDialogPresenter.DismissBottomSheetContract>() {

    interface DismissBottomSheetContract : BasePresenter.View2 {
        fun stringOf(stringRes: Int, argument: String? = null): String
        fun setTitle(title: Int, animated: Boolean = false)
        fun showReasons(reasons: List<DismissReasonsItem>)
        fun submitMatch(match: DismissMatchRequest)
        fun itemClicks(): Observable<DismissReasonsItem>
        fun getUserName(): String
        fun showLoading()
        fun hideLoading()
    }

    enum class ViewStates {
        ASK_WHY, DISMISS_REASONS, BLOCK_USER
    }

    /**
     * Holds the current step; click routing reads its value, and because it replays its latest
     * value, the render subscription made after the ASK_WHY push still draws that step.
     */
    private val viewStates: BehaviorSubject<ViewStates> = BehaviorSubject.create()
    private var disposable: Disposable = Disposables.empty()
    /**
     * Reasons from the last successful fetch; DISMISS_REASONS lists them and BLOCK_USER takes its
     * id from their DONT_LIKE_PERSON entry.
     */
    private var reasons: List<DismissReasonsItem> = listOf()

    override fun attachView(v: DismissBottomSheetContract) {
        super.attachView(v)

        viewStates.onNext(ViewStates.ASK_WHY)

        disposables +=
            v.itemClicks()
                .subscribe { reason ->
                    when (viewStates.value) {
                        ViewStates.ASK_WHY -> {
                            when (reason.type) {
                                REASON_INDEX_POSITIVE -> requestDismissReasons()
                                // Only the negative item reaches this branch, so the comparison
                                // yields false and the request is (null, false); other types do
                                // nothing in ASK_WHY.
                                REASON_INDEX_NEGATIVE -> v.submitMatch(DismissMatchRequest(null, reason.type == REASON_INDEX_POSITIVE))
                            }
                        }
                        // Any other reason submits its own id with false; the DONT_LIKE_PERSON
                        // reason opens the block step instead.
                        ViewStates.DISMISS_REASONS -> if (isDontLikePerson(reason.type)) viewStates.onNext(ViewStates.BLOCK_USER) else v.submitMatch(DismissMatchRequest(reason.id, false))
                        // Both block-step items carry the DONT_LIKE_PERSON id, so only the flag
                        // differs: true for type "1" (block), false for type "2".
                        ViewStates.BLOCK_USER -> v.submitMatch(DismissMatchRequest(reason.id, reason.type == REASON_INDEX_POSITIVE))
                        null -> {}
                    }
                }

        disposables +=
            viewStates.subscribe {
                when (it) {
                    ViewStates.ASK_WHY -> {
                        v.setTitle(R.string.dismiss_bottom_sheet_tell_us_why_state_title)
                        v.showReasons(listOf(
                            DismissReasonsItem(R.drawable.ic_insert_comment_grey_24dp, "", REASON_INDEX_POSITIVE, v.stringOf(R.string.dismiss_bottom_sheet_tell_us_why)),
                            DismissReasonsItem(R.drawable.ic_cancel_grey_24dp, "", REASON_INDEX_NEGATIVE, v.stringOf(R.string.dismiss_bottom_sheet_just_remove_match))
                        ))
                    }
                    ViewStates.DISMISS_REASONS -> {
                        v.setTitle(R.string.dismiss_bottom_sheet_reasons_state_title)
                        v.showReasons(reasons)
                    }
                    ViewStates.BLOCK_USER -> {
                        v.setTitle(R.string.dismiss_bottom_sheet_block_user_state)
                        v.showReasons(listOf(
                            DismissReasonsItem(R.drawable.ic_block_user_grey_24dp, findDontLikePersonId(), REASON_INDEX_POSITIVE, v.stringOf(R.string.dismiss_bottom_sheet_block_user, v.getUserName())),
                            DismissReasonsItem(R.drawable.ic_cancel_grey_24dp, findDontLikePersonId(), REASON_INDEX_NEGATIVE, v.stringOf(R.string.dismiss_bottom_sheet_dismiss_without_blocking))
                        ))
                    }
                }
            }
    }

    private fun requestDismissReasons() {
        disposable.dispose()
        // Cancels a fetch still running so repeated taps don't stack requests. Loading shows on
        // subscribe and hides on either outcome, and a failure leaves the sheet on ASK_WHY.
        disposable = driveService.fetchDismissReasons()
            .observeOn(mainScheduler)
            .doOnSubscribe { view.showLoading() }
            .subscribe { it ->
                when (it) {
                    is Result.Success -> {
                        // Stored before the step changes because the DISMISS_REASONS render reads
                        // this field.
                        reasons = it.data
                        view.hideLoading()
                        viewStates.onNext(ViewStates.DISMISS_REASONS)
                    }
                    is Result.Failure -> view.hideLoading()
                }
            }
    }

    /**
     * first throws if no fetched reason has that type; BLOCK_USER is only entered after clicking
     * such a reason, so one is present then.
     */
    private fun findDontLikePersonId() = reasons.first { isDontLikePerson(it.type) }.id

    private fun isDontLikePerson(type: String) = type == DONT_LIKE_PERSON_ID

    override fun detachView() {
        super.detachView()
        // Stops a pending reasons fetch so its result cannot reach a detached view.
        disposable.dispose()
    }

    companion object {
        private const val DONT_LIKE_PERSON_ID = "DONT_LIKE_PERSON"

        private const val REASON_INDEX_POSITIVE = "1"
        private const val REASON_INDEX_NEGATIVE = "2"
    }
}
