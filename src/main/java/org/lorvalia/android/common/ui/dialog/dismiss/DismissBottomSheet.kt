/*
 * Bottom sheet that runs the dismiss-reasons flow for one trip and returns the user's final
 * request as a Maybe. showForTrip creates a fresh subject, wraps the inflated layout in a view
 * delegate, attaches the presenter to it and shows the sheet. The first request from the delegate
 * succeeds the subject and dismisses the sheet. When the sheet leaves the window, the subject
 * completes, so callers get an empty Maybe if nothing was picked, and the presenter detaches.
 */
package org.lorvalia.android.common.ui.dialog.dismiss

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.MaybeSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.dismiss.injection.ReasonsAdapter
import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissMatchRequest
import org.lorvalia.android.drive.model.Trip

class DismissBottomSheet(
    private val targetActivity: Context,
    private val adapter: ReasonsAdapter,
    private val mainScheduler: Scheduler,
    private val presenter: DismissBottomSheetDialogPresenter
) : BottomSheetDialog(targetActivity) {

    private lateinit var maybeSubject: MaybeSubject<DismissMatchRequest>
    private lateinit var delegate: DismissBottomSheetView
    private var disposable: Disposable = Disposables.empty()

    /**
     * The cast requires the context to be an AppCompatActivity, otherwise construction throws.
     */
    private val contentView: View =
        (targetActivity as AppCompatActivity).layoutInflater.inflate(R.layout.dismiss_bottom_sheet_layout, null)

    init {
        setContentView(contentView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposeAll()
    }

    private fun disposeAll() {
        maybeSubject.onComplete()
        presenter.detachView()
    }

    fun showForTrip(recommendation: Trip): Maybe<DismissMatchRequest> {
        maybeSubject = MaybeSubject.create()
        bindDelegate(recommendation)
        presenter.attachView(delegate)
        show()
        return maybeSubject.observeOn(mainScheduler)
    }

    private fun bindDelegate(recommendation: Trip) {
        delegate = DismissBottomSheetView(targetActivity, adapter, contentView, recommendation)
        // Drops the previous delegate's subscription so a reused sheet only forwards requests from
        // the current trip's delegate.
        disposable.dispose()
        disposable =
            delegate.requestSubject
                .subscribe {
                    maybeSubject.onSuccess(it)
                    dismiss()
                }
    }
}
