/*
 * Shows a paged data source in a view. On attach it subscribes to the repository's page stream on
 * the Android main thread, filters and maps each page's items, and shows items or a loading, error
 * or empty state. The view's list actions go back to the repository as refresh, load-more or clear
 * calls, and both subscriptions join the base presenter's disposables. selectionApplied persists
 * across pages, so pre-selection happens at most once per presenter.
 */
package org.lorvalia.android.paging

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.BaseView

class PagedListPresenter<R, V>(private val repository: PagedDataSource<R>,
                               private val mapper: (R) -> V,
                               private val filter: (R) -> Boolean = { true },
                               private val preSelected: (List<V>) -> V? = { null }) : BasePresenter<PagedListPresenter.PagedListView<V>>() {
    // Set once the pre-selected item is used and never reset, even across later attach calls.
    private var selectionApplied = false

    override fun attach(view: PagedListView<V>) {
        super.attach(view)
        disposables() += repository.observe().observeOn(AndroidSchedulers.mainThread()).subscribe { page: PagedList<R> ->
            val items = page.items.filter(filter).map(mapper)
            if (items.isEmpty()) {
                when (page.loadState) {
                    // An idle page with no visible items clears the repository instead of updating
                    // the view.
                    LoadState.Idle -> repository.clear()
                    LoadState.Loading -> view.showLoading()
                    is LoadState.Error -> view.showError(page.loadState.throwable)
                    LoadState.Empty -> view.showEmpty()
                }
            } else {
                val preSelectedItem = preSelected.invoke(items)
                // The pre-selected item is applied only once; otherwise new pages select the first item
                val selectedIndex = when {
                    // A NEW page selects index 0, and a MODIFY page passes null as the selected
                    // index.
                    selectionApplied || preSelectedItem == null -> when (page.updateType) {
                        UpdateType.NEW -> 0
                        UpdateType.MODIFY -> null
                    }
                    else -> {
                        selectionApplied = true
                        // indexOf uses equals, and a miss gives -1, which becomes 0. For items [a,
                        // b] and pre-selected c, the index is 0.
                        items.indexOf(preSelectedItem).let { if (it < 0) 0 else it }
                    }
                }
                view.showItems(items, page.loadState, selectedIndex)
            }
        }
        // Actions are matched by subtype, and one implementing none of the three is ignored.
        disposables() += view.listActions().subscribe {
            when (it) {
                is ListAction.RefreshAction -> repository.refresh()
                is ListAction.LoadMoreAction -> repository.loadMore()
                is ListAction.ClearAction -> repository.clear()
            }
        }
    }

    interface ListAction {
        interface RefreshAction : ListAction
        interface LoadMoreAction : ListAction
        interface ClearAction : ListAction
    }

    interface PagedListView<in T> : BaseView {
        fun showItems(items: List<T>, loadState: LoadState, selectedIndex: Int?)
        fun showError(error: Throwable)
        fun listActions(): Observable<ListAction>
        fun showEmpty()
        fun showLoading()
    }
}
