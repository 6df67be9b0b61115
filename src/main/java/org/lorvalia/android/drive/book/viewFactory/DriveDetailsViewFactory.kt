/*
 * Turns each DriveDetailsWrapper in a RecyclerView list into an integer view type, builds a holder
 * for that type, and binds the wrapper's data into it. getViewType picks the type from the
 * wrapper's subclass and, for Content, from the trip role. createViewHolder inflates a layout for
 * that type. bindViewHolder then passes trip data, or a retry callback, to the holder along with
 * the shared PublishSubject that carries events out. The type numbers are the only link between
 * these three calls, so they must stay in step.
 */
package org.lorvalia.android.drive.book.viewFactory

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.drive.book.ActionViewHolder
import org.lorvalia.android.drive.book.BookingAction
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.book.DriverViewHolder
import org.lorvalia.android.drive.book.PassengerViewHolder
import org.lorvalia.android.drive.book.PlaceholderViewHolder
import org.lorvalia.android.drive.book.TripViewHolder
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.TripRole

@Suppress("unused")
class DriveDetailsViewFactory : ViewFactory {
  companion object ViewTypes {
    val passengerViewType = 1
    val driverViewType = 2

    val loadingViewType = 6
    val errorViewType = 7

    internal val emptyViewType = 8
  }

  override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == ViewTypes.passengerViewType) {
      DriverViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.drive_passenger_view_holder, parent, false))
    } else if (viewType == ViewTypes.driverViewType) {
      PassengerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.drive_passenger_view_holder, parent, false))
    } else if (viewType == ViewTypes.loadingViewType) {
      // The loading, error and empty views get new params of full width and wrapped height, which
      // replace the params that inflate set on the root.
      PlaceholderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.drive_details_loading_view, parent, false).apply { applyFullWidth(this) })
    } else if (viewType == ViewTypes.errorViewType) {
      ActionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.drive_details_error_view, parent, false).apply { applyFullWidth(this) })
    } else {
      // Any type number not matched above, emptyViewType included, ends up with the empty layout.
      PlaceholderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.drive_details_empty_view_layout, parent, false).apply { applyFullWidth(this) })
    }
  }

  override fun getViewType(driveDetailsWrapper: DriveDetailsWrapper): Int {
    return when (driveDetailsWrapper) {
      is DriveDetailsWrapper.Content -> {
        val trip = driveDetailsWrapper.trip
        // A Content wrapper whose trip role is DAX gets driverViewType, and every other role gets
        // passengerViewType.
        return if (trip.role == TripRole.DAX) {
          ViewTypes.driverViewType
        } else {
          ViewTypes.passengerViewType
        }
      }
      is DriveDetailsWrapper.Loading -> ViewTypes.loadingViewType
      is DriveDetailsWrapper.Error -> ViewTypes.errorViewType
      else -> ViewTypes.emptyViewType
    }
  }

  override fun bindViewHolder(holder: RecyclerView.ViewHolder, driveDetailsWrapper: DriveDetailsWrapper, subject: PublishSubject<DriveDetailsEvent>) {
    // The wrapper is cast to the subclass that fits the holder's type, and the cast throws
    // ClassCastException on a mismatch. This relies on getViewType and createViewHolder pairing
    // each wrapper with its holder kind. A holder of neither type is left unbound.
    if (holder is TripViewHolder) {
      val content = driveDetailsWrapper as DriveDetailsWrapper.Content
      holder.bind(content.trip, content.viewState, subject)
    } else if (holder is ActionViewHolder) {
      val error = driveDetailsWrapper as DriveDetailsWrapper.Error
      // The message is always the generic string resource, and the callback, when the holder
      // invokes it, emits BookingAction.RetryAction into the shared subject.
      holder.bind(holder.itemView.context.getString(R.string.something_went_wrong), {
        subject.onNext(BookingAction.RetryAction)
      })
    }
  }

  private fun applyFullWidth(view: View) {
    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }
}
