package org.lorvalia.android.paging

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.common.network.messageFor

/**
 * A row of a paged list: a loaded item, or the footer that tells the next page is loading or failed.
 */
sealed class PagedItem<out T> {
    data class Item<T>(val value: T) : PagedItem<T>()
    object Loading : PagedItem<Nothing>()
    data class Error(val throwable: Throwable) : PagedItem<Nothing>()
}

object PagedItemsMapper {
    /**
     * The loaded items, followed by a footer while the next page loads or after it failed.
     */
    fun <T> map(items: List<T>, state: LoadState): List<PagedItem<T>> = items.map { PagedItem.Item(it) } + when (state) {
        LoadState.Loading -> listOf(PagedItem.Loading)
        is LoadState.Error -> listOf(PagedItem.Error(state.throwable))
        else -> emptyList()
    }
}

/**
 * A paged list's adapter: the data source makes and binds the item rows, all sending their actions
 * to [observe]; the footer is a progress bar or the error's message.
 */
class PagedAdapter<T, A>(private val dataSource: BaseListAdapter.DataSource<T, A>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val subject = PublishSubject.create<A>()
    private var items: List<PagedItem<T>> = emptyList()

    fun setItems(items: List<PagedItem<T>>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun observe(): Observable<A> = subject

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is PagedItem.Item -> TYPE_ITEM
        PagedItem.Loading -> TYPE_LOADING
        is PagedItem.Error -> TYPE_ERROR
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_ITEM -> dataSource.createViewHolder(parent)
        TYPE_LOADING -> object : RecyclerView.ViewHolder(ProgressBar(parent.context)) {}
        else -> object : RecyclerView.ViewHolder(TextView(parent.context)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is PagedItem.Item -> dataSource.bindViewHolder(holder, item.value, subject)
            is PagedItem.Error -> (holder.itemView as TextView).text = item.throwable.messageFor() ?: item.throwable.toString()
            PagedItem.Loading -> Unit
        }
    }

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_LOADING = 1
        const val TYPE_ERROR = 2
    }
}
