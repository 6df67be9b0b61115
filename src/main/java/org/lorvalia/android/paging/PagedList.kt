package org.lorvalia.android.paging

/**
 * One emission of a PagedDataSource: the items loaded so far, the loading state and whether the
 * list is new or an update of the one before.
 */
data class PagedList<T>(val items: List<T>, val loadState: LoadState, val updateType: UpdateType)
