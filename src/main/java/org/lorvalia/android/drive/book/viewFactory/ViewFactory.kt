package org.lorvalia.android.drive.book.viewFactory

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.model.DriveDetailsWrapper

// Maps drive details to view types and creates and binds the matching view holders.
interface ViewFactory {
    fun getViewType(driveDetailsWrapper: DriveDetailsWrapper): Int
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    /**
     * The holder passed in was created for the view type of this same wrapper. UI events go out
     * through subject.
     */
    fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        driveDetailsWrapper: DriveDetailsWrapper,
        subject: PublishSubject<DriveDetailsEvent>
    )
}
