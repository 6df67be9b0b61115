package org.lorvalia.android.common

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Signals when a list scrolled forward shows its last item, so the caller can load the next page.
 */
class EndlessScrollListener(private val layoutManager: RecyclerView.LayoutManager?) : RecyclerView.OnScrollListener() {

    val loadMoreSubject: PublishSubject<Unit> = PublishSubject.create()

    fun observe(): Observable<Unit> = loadMoreSubject

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager as? LinearLayoutManager ?: return
        if ((dx > 0 || dy > 0) && manager.findLastVisibleItemPosition() >= manager.itemCount - 1) {
            loadMoreSubject.onNext(Unit)
        }
    }
}
