/*
 * Feeds a list of DriveDetailsWrapper items to a RecyclerView and hands view-type choice, holder
 * creation and binding to the injected ViewFactory. Every bound holder receives the same
 * PublishSubject, so clicks from any row come out through getActions.
 */
package org.lorvalia.android.drive.book

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.common.extension.diffDelegate
import org.lorvalia.android.drive.book.viewFactory.ViewFactory
import org.lorvalia.android.drive.model.DriveDetailsWrapper

class DriveDetailsAdapter(private val viewFactory: ViewFactory) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list goes through diffDelegate with two comparisons: equalsContent decides
     * whether content matches and equalsId decides whether two wrappers are the same item.
     */
    var items: List<DriveDetailsWrapper> by diffDelegate(
            { oldWrapper: DriveDetailsWrapper, newWrapper: DriveDetailsWrapper -> oldWrapper.equalsContent(newWrapper) },
            { oldWrapper: DriveDetailsWrapper, newWrapper: DriveDetailsWrapper -> oldWrapper.equalsId(newWrapper) })

    /**
     * One event stream shared by all rows for the adapter's whole lifetime.
     */
    private val actions = PublishSubject.create<DriveDetailsEvent>()

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return viewFactory.createViewHolder(parent, i)
    }

    override fun onBindViewHolder(holderDrive: RecyclerView.ViewHolder, i: Int) {
        viewFactory.bindViewHolder(holderDrive, items[i], actions)
    }

    override fun getItemViewType(i: Int): Int {
        val viewModel = items[i]
        return viewFactory.getViewType(viewModel)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Typed as Observable so callers can subscribe but, short of a cast, cannot push events
     * themselves.
     */
    fun getActions(): Observable<DriveDetailsEvent> {
        return actions
    }
}
