/*
 * Implements the dismiss bottom sheet's view contract over an already inflated dialog layout that
 * holds a title, a reason list and a loading indicator. Callers of the contract push reasons, a
 * title and the loading state in. They read row taps through itemClicks, which is the adapter's
 * shared click subject. A finished DismissMatchRequest passed to submitMatch is re-emitted on
 * requestSubject for whoever listens there. Views are looked up lazily from dialogView, but the
 * init block resolves the recycler at construction.
 */
package org.lorvalia.android.common.ui.dialog.dismiss

import android.content.Context
import android.support.transition.TransitionManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.dismiss.injection.ReasonsAdapter
import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissMatchRequest
import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissReasonsItem
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.model.Trip

internal class DismissBottomSheetView(private val targetActivity: Context,
                                      private val adapter: ReasonsAdapter,
                                      private val dialogView: View,
                                      private val recommendation: Trip) : DismissBottomSheetDialogPresenter.DismissBottomSheetContract {

    /**
     * As a PublishSubject it replays nothing, so only requests submitted after a subscriber
     * attaches reach it.
     */
    val requestSubject: Subject<DismissMatchRequest> = PublishSubject.create()

    private val title: TextView by lazy {
        // The !! makes a missing id throw on first access instead of leaving a null view.
        dialogView.findViewById<TextView>(R.id.title)!!
    }

    private val recyclerView: RecyclerView by lazy {
        dialogView.findViewById<RecyclerView>(R.id.recycler)!!
    }

    private val loadingView: LoadingView by lazy {
        dialogView.findViewById<LoadingView>(R.id.loading_view)!!
    }


    /**
     * Runs in the constructor, so dialogView must already contain the recycler id or construction
     * fails; nested scrolling is turned off for the list.
     */
    init {
        recyclerView.run {
            layoutManager = LinearLayoutManager(targetActivity)
            isNestedScrollingEnabled = false
            this.adapter = this@DismissBottomSheetView.adapter
        }
    }

    override fun showReasons(items: List<DismissReasonsItem>) {
        // The transition must begin before the adapter's data changes so the resulting layout
        // change is animated from the root view.
        TransitionManager.beginDelayedTransition(dialogView.rootView as ViewGroup)
        adapter.items = items
    }

    override fun setTitle(text: Int, isBlocked: Boolean) {
        // The text comes from the string resource id looked up through targetActivity.
        title.text = targetActivity.getString(text)
    }

    override fun submitMatch(request: DismissMatchRequest) {
        requestSubject.onNext(request)
    }

    override fun itemClicks(): Observable<DismissReasonsItem> = adapter.clickSubject

    override fun getUserName(): String =
        recommendation.user.firstName

    override fun showLoading() {
        loadingView.showLoading()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    /**
     * A null argument uses the plain string; otherwise the argument fills the resource's format
     * placeholder, so passing "Ana" to a resource with one %s yields the text with "Ana" in place.
     */
    override fun stringOf(resId: Int, stringArgument: String?): String =
            if (stringArgument == null) targetActivity.getString(resId) else targetActivity.getString(resId, stringArgument)
}
