package org.lorvalia.android.paging

import io.reactivex.Observable

/**
 * A source of items loaded page by page, as PagedListPresenter reads and drives it.
 */
interface PagedDataSource<T> {
    fun observe(): Observable<PagedList<T>>
    fun refresh()
    fun loadMore()
    fun clear()
}
