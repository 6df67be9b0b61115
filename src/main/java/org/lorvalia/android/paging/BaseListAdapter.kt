/*
 * Adapts a list to a RecyclerView and leaves making and binding the rows to a DataSource. Every
 * bound row gets the same subject as its actions observer, so one stream collects the actions of
 * all rows, which subclasses reach through the protected field.
 */
package org.lorvalia.android.paging

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * A list adapter whose data source makes and binds the rows; every row sends its actions to the
 * same subject.
 */
open class BaseListAdapter<T, A>(private val dataSource: DataSource<T, A>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val subject: Subject<A> = PublishSubject.create()

    /**
     * Each assignment replaces the whole list and redraws every row, without computing a diff.
     */
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        dataSource.createViewHolder(parent)

    /**
     * The same subject goes to every row, so actions from recycled and new rows merge into one
     * stream.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        dataSource.bindViewHolder(holder, items[position], subject)

    interface DataSource<T, A> {
        fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
        fun bindViewHolder(holder: RecyclerView.ViewHolder, item: T, actions: Observer<A>)
    }
}
