/*
 * Chooses, builds and fills the cards of the expanded drive details list, with the same get-type,
 * create and bind flow as the compact factory. It adds a third content type for DAX trips once
 * both trips have started, and passes the injected GeocodeCache to the two expanded content
 * holders. bindViewHolder casts the wrapper by the holder's class, so a holder may only be bound
 * with a wrapper whose getViewType produced the type that created it; otherwise the cast throws
 * ClassCastException.
 */
package org.lorvalia.android.drive.book.viewFactory

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.drive.book.ActionViewHolder
import org.lorvalia.android.drive.book.BookingAction
import org.lorvalia.android.drive.book.DriveDetailsCardHolder
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.book.ExpandedCardViewHolder
import org.lorvalia.android.drive.book.ExpandedDriveCardViewHolder
import org.lorvalia.android.drive.book.PlaceholderViewHolder
import org.lorvalia.android.drive.book.service.GeocodeCache
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripStatus

/**
 * The same GeocodeCache instance is handed to each expanded content holder this factory creates.
 */
class ExpandedDriveViewFactory(private val adjustedLocationsService: GeocodeCache) : ViewFactory {

    /**
     * Keys for getViewType and createViewHolder; they reuse the compact factory's numbers, add
     * DaxStartedType, and must stay distinct.
     */
    companion object {
        val ContentType = 1
        val DaxContentType = 2
        val DaxStartedType = 3
        val LoadingType = 6
        val ErrorType = 7
        val EmptyType = 8
    }

    /**
     * ContentType and DaxContentType inflate the same expanded layout but use different holder
     * classes; DaxStartedType has its own layout and a holder that gets no geocode cache. Empty
     * and unknown types share the empty placeholder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ContentType -> LayoutInflater.from(parent.context).inflate(R.layout.expanded_drive_card_view, parent, false).run {
            ExpandedDriveCardViewHolder(this, adjustedLocationsService)
        }
        DaxContentType -> LayoutInflater.from(parent.context).inflate(R.layout.expanded_drive_card_view, parent, false).run {
            ExpandedCardViewHolder(this, adjustedLocationsService)
        }
        DaxStartedType -> LayoutInflater.from(parent.context).inflate(R.layout.expanded_drive_card_dax_started_view, parent, false).run {
            DriveDetailsCardHolder(this)
        }

        LoadingType -> LayoutInflater.from(parent.context).inflate(R.layout.drive_details_loading_card_view, parent, false).run {
            PlaceholderViewHolder(this)
        }
        // Error cards get an ActionViewHolder, so bindViewHolder binds them with a retry action.
        ErrorType -> LayoutInflater.from(parent.context).inflate(R.layout.drive_details_error_card_view, parent, false).run {
            ActionViewHolder(this)
        }
        else -> LayoutInflater.from(parent.context).inflate(R.layout.drive_details_empty_card_view, parent, false).run {
            PlaceholderViewHolder(this)
        }
    }

    override fun getViewType(driveDetailsWrapper: DriveDetailsWrapper): Int = when (driveDetailsWrapper) {
        is DriveDetailsWrapper.Content -> {
            // Trace: a DAX trip with ownTrip STARTED and trip STARTED gives 3, any other status on
            // either gives 2, and a non-DAX trip gives 1 whatever the statuses.
            if (driveDetailsWrapper.trip.role == TripRole.DAX) {
                // A DAX card switches to its started layout once both trips have started
                if (driveDetailsWrapper.ownTrip.tripStatus == TripStatus.STARTED &&
                    driveDetailsWrapper.trip.tripStatus == TripStatus.STARTED
                ) DaxStartedType
                else DaxContentType
            } else ContentType
        }
        is DriveDetailsWrapper.Loading -> LoadingType
        is DriveDetailsWrapper.Error -> ErrorType
        else -> EmptyType
    }

    /**
     * Each content holder gets the same Content wrapper and subject, so only the holder class
     * decides which bind runs; holders matching no branch are left unbound.
     */
    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        driveDetailsWrapper: DriveDetailsWrapper,
        subject: PublishSubject<DriveDetailsEvent>
    ) {
        when (holder) {
            is ExpandedDriveCardViewHolder -> {
                holder.bind(driveDetailsWrapper as DriveDetailsWrapper.Content, subject)
            }
            is ExpandedCardViewHolder -> {
                holder.bind(
                    driveDetailsWrapper as DriveDetailsWrapper.Content,
                    subject
                )
            }
            is DriveDetailsCardHolder -> {
                holder.bind(
                    driveDetailsWrapper as DriveDetailsWrapper.Content,
                    subject
                )
            }

            is ActionViewHolder -> (driveDetailsWrapper as DriveDetailsWrapper.Error).run {
                // Nothing from the Error wrapper is read: the card shows the generic error string
                // and its action emits RetryAction into the subject.
                holder.bind(
                    holder.itemView.context.getString(R.string.something_went_wrong),
                    { subject.onNext(BookingAction.RetryAction) }
                )
            }
        }
    }

}
