package org.lorvalia.android.paging

/**
 * The state of a paged list's loading, as PagedListPresenter tells it to its view.
 */
sealed class LoadState {
    object Idle : LoadState()
    object Loading : LoadState()
    data class Error(val throwable: Throwable) : LoadState()
    object Empty : LoadState()
}
