package org.lorvalia.android.common

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Tells when a scrolled list shows its last rows, so that the next page may load. */
class LoadMoreScrollListener(private val layoutManager: RecyclerView.LayoutManager?) : RecyclerView.OnScrollListener() {

    private val loadMore = PublishSubject.create<Unit>()

    fun observe(): Observable<Unit> = loadMore

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager as? LinearLayoutManager ?: return
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.itemCount - THRESHOLD) loadMore.onNext(Unit)
    }

    private companion object {
        const val THRESHOLD = 2
    }
}
