/*
 * Drives a two-step dismiss sheet: first a list of reasons loaded from InvitationService, then a
 * block-or-not follow-up after a DONT_LIKE_PERSON reason is picked. A BehaviorSubject holds the
 * current step. Every emission re-renders the sheet, and item clicks are read against the
 * subject's latest value. Reasons start as three blank placeholders until the load replaces them,
 * or replaces them with an empty list on failure. Every choice ends in view().submitMatch with a
 * request built from the clicked item.
 */
package org.lorvalia.android.drive.common.ui.dialog.dismiss

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result2
import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissMatchRequest
import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissReasonsItem
import org.lorvalia.android.drive.R
import org.lorvalia.android.drive.service.InvitationService

/**
 * A presenter for a dismiss bottom sheet dialog
 */
class DismissBottomSheetDialogPresenter(private val invitationService: InvitationService) :
    BasePresenter<DismissBottomSheetDialogPresenter.View>() {

    interface View : BasePresenter.View {
        fun itemClicks(): Observable<DismissReasonsItem>
        fun stringOf(resId: Int, arg: String? = null): String
        fun setTitle(titleRes: Int, hideIcon: Boolean = false)
        fun showReasons(reasons: List<DismissReasonsItem>)
        fun submitMatch(match: DismissMatchRequest)
        fun getUserName(): String
        fun showLoading()
        fun hideLoading()
    }

    private val viewStateObservable = BehaviorSubject.create<ViewStates>()
    private var loadDisposable: Disposable = Disposables.empty()

    /**
     * Blank placeholder rows are rendered while loading; the load result replaces the whole list.
     */
    private var reasons = listOf(
        DismissReasonsItem(null, "", "", "", true),
        DismissReasonsItem(null, "", "", "", true),
        DismissReasonsItem(null, "", "", "", true)
    )

    override fun attachView(view: View) {
        super.attachView(view)

        // Seeded before the subscriptions, so renderView, subscribed last, replays this step at
        // once, and clicks always find a current step.
        viewStateObservable.onNext(ViewStates.DISMISS_REASONS)

        loadReasons()

        disposables += view.itemClicks().subscribe { handleItemSelection(viewStateObservable.value, it) }

        disposables += viewStateObservable.subscribe { renderView(it) }
    }

    private fun loadReasons() {
        // Cancels any earlier load so that only one request writes reasons.
        loadDisposable.dispose()

        loadDisposable = invitationService.dismissReasons()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view().showLoading() }
            .subscribe {
                // On failure the list is empty, so the sheet then shows only the just-remove row.
                reasons = when (it) {
                    is Result2.Success -> it.data
                    is Result2.Failure -> emptyList()
                }
                view().hideLoading()
                // Re-emits the same step to redraw the sheet with the loaded reasons.
                viewStateObservable.onNext(ViewStates.DISMISS_REASONS)
            }
    }

    /**
     * In DISMISS_REASONS, type "2" marks the added just-remove row and sends a null reason id. In
     * BLOCK_USER, type "1" marks the block row: tapping it sends (blockId, true), while the other
     * row sends (blockId, false).
     */
    private fun handleItemSelection(state: ViewStates, item: DismissReasonsItem) {
        when (state) {
            ViewStates.DISMISS_REASONS -> when {
                // Moving to BLOCK_USER triggers renderView through the subject subscription.
                isDontLikePerson(item.type) -> viewStateObservable.onNext(ViewStates.BLOCK_USER)
                item.type == "2" -> view().submitMatch(DismissMatchRequest(null, false))
                else -> view().submitMatch(DismissMatchRequest(item.id, false))
            }
            ViewStates.BLOCK_USER ->
                view().submitMatch(DismissMatchRequest(item.id, item.type == "1"))
        }
    }

    private fun isDontLikePerson(reasonType: String?): Boolean =
        reasonType == "DONT_LIKE_PERSON"

    private fun renderView(state: ViewStates) {
        when (state) {
            ViewStates.DISMISS_REASONS -> {
                view().setTitle(R.string.dismiss_bottom_sheet_reasons_state_title)
                val justRemoveAction = DismissReasonsItem(
                    R.drawable.ic_cancel_grey_24dp,
                    "",
                    "2",
                    view().stringOf(R.string.dismiss_bottom_sheet_just_remove_match)
                )
                // Appends the just-remove row to the displayed list only; reasons itself is left
                // unchanged.
                view().showReasons(reasons.plus(justRemoveAction))
            }
            ViewStates.BLOCK_USER -> {
                view().setTitle(R.string.dismiss_bottom_sheet_block_user_state)
                // Both rows carry the id of the DONT_LIKE_PERSON reason and differ only in type.
                view().showReasons(
                    listOf(
                        DismissReasonsItem(
                            R.drawable.ic_block_user_grey_24dp,
                            findBlockReasonId(),
                            "1",
                            view().stringOf(R.string.dismiss_bottom_sheet_block_user, view().getUserName())
                        ),
                        DismissReasonsItem(
                            R.drawable.ic_cancel_grey_24dp,
                            findBlockReasonId(),
                            "2",
                            view().stringOf(R.string.dismiss_bottom_sheet_dismiss_without_blocking)
                        )
                    )
                )
            }
        }
    }

    private fun findBlockReasonId(): String {
        // Reached only in BLOCK_USER, which is entered by clicking a reason of this type, so a
        // match is present in reasons.
        return reasons.first { isDontLikePerson(it.type) }.id
    }

    override fun detachView() {
        super.detachView()

        // Stops a pending reasons load so its callback no longer runs.
        loadDisposable.dispose()
    }

    enum class ViewStates { DISMISS_REASONS, BLOCK_USER }
}
