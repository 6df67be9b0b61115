package org.lorvalia.android.paging

/**
 * A paged source that keeps the items it loaded, so that one of them can be read back and replaced.
 */
interface UpdatableDataSource<T> : PagedDataSource<T> {
    fun items(): List<T>

    /** Whether both stand for the same entry (a changed copy of it replaces it). */
    fun isSameItem(item: T, other: T): Boolean

    /** Sends these items as a change of the current page. */
    fun modify(items: List<T>)
}

/**
 * Replaces the entry that [item] stands for with it.
 */
fun <T> UpdatableDataSource<T>.updateItem(item: T) = modify(items().map { if (isSameItem(it, item)) item else it })
