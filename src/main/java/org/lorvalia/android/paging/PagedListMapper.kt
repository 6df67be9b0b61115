package org.lorvalia.android.paging

typealias PagingState = LoadState

/** A row of a paged list: one of its items, or the loading row after them. */
sealed class PagedListItem<out T> {
    data class Item<T>(val data: T) : PagedListItem<T>()
    object Loading : PagedListItem<Nothing>()
}

object PagedListMapper {
    /** The items, followed by a loading row while the next page loads. */
    fun <T> map(items: List<T>, state: PagingState): List<PagedListItem<T>> =
            items.map { PagedListItem.Item(it) } + if (state == LoadState.Loading) listOf(PagedListItem.Loading) else emptyList()
}
