/*
 * Chooses, builds and fills the cards of the compact drive details list. getViewType maps each
 * wrapper to an integer type, createViewHolder inflates a layout and holder for that type, and
 * bindViewHolder fills the holder and sends its events into the shared subject. The three methods
 * must agree on the type constants, because bindViewHolder casts the wrapper according to the
 * holder class createViewHolder picked, and a mismatch throws ClassCastException.
 */
package org.lorvalia.android.drive.book.viewFactory

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.drive.book.ActionViewHolder
import org.lorvalia.android.drive.book.BookingAction
import org.lorvalia.android.drive.book.DriveCardViewHolder
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.book.PlaceholderViewHolder
import org.lorvalia.android.drive.book.RideOfferViewHolder
import org.lorvalia.android.drive.book.RideRequestViewHolder
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.TripRole

class DriveViewFactory : ViewFactory {

    /**
     * Type keys shared by getViewType and createViewHolder; they must stay distinct or one kind of
     * card would be inflated for another.
     */
    companion object {
        val ContentType = 1
        val DaxContentType = 2
        val LoadingType = 6
        val ErrorType = 7
        val EmptyType = 8
    }

    /**
     * Both content types inflate drive_card_view but use different holders: DAX trips get
     * RideRequestViewHolder, all others RideOfferViewHolder. EmptyType and any unknown type fall
     * to the empty placeholder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ContentType -> LayoutInflater.from(parent.context).inflate(R.layout.drive_card_view, parent, false).run {
            RideOfferViewHolder(this)
        }
        DaxContentType -> LayoutInflater.from(parent.context).inflate(R.layout.drive_card_view, parent, false).run {
            RideRequestViewHolder(this)
        }
        LoadingType -> LayoutInflater.from(parent.context).inflate(R.layout.drive_details_loading_card_view, parent, false).run {
            PlaceholderViewHolder(this)
        }
        ErrorType -> LayoutInflater.from(parent.context).inflate(R.layout.drive_details_error_card_view, parent, false).run {
            ActionViewHolder(this)
        }
        else -> LayoutInflater.from(parent.context).inflate(R.layout.drive_details_empty_card_view, parent, false).run {
            PlaceholderViewHolder(this)
        }
    }

    /**
     * Example: a Content wrapper whose trip role is DAX gives 2 and any other role gives 1;
     * wrappers that are not Content, Loading or Error give EmptyType.
     */
    override fun getViewType(driveDetailsWrapper: DriveDetailsWrapper): Int = when (driveDetailsWrapper) {
        is DriveDetailsWrapper.Content -> {
            if (driveDetailsWrapper.trip.role == TripRole.DAX) {
                DaxContentType
            } else ContentType
        }
        is DriveDetailsWrapper.Loading -> LoadingType
        is DriveDetailsWrapper.Error -> ErrorType
        else -> EmptyType
    }

    /**
     * Holders that match neither branch are left as inflated, with nothing bound.
     */
    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        driveDetailsWrapper: DriveDetailsWrapper,
        subject: PublishSubject<DriveDetailsEvent>
    ) {
        when (holder) {
            is DriveCardViewHolder -> {
                holder.bind(driveDetailsWrapper as DriveDetailsWrapper.Content, subject)
            }
            is ActionViewHolder -> (driveDetailsWrapper as DriveDetailsWrapper.Error).run {
                holder.bind(
                    holder.itemView.context.getString(R.string.something_went_wrong),
                    { subject.onNext(BookingAction.RetryAction) }
                )
            }
        }
    }

}
