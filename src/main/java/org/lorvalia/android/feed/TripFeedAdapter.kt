/*
 * Shows TripFeedItem values as cards and relays taps from every card through one PublishSubject,
 * which subscribers reach through getClicks. setTrips replaces the whole list. Each bind hands the
 * holder its item, a remote config flag and the shared subject.
 */
package org.lorvalia.android.feed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.RemoteConfigManager
import org.lorvalia.android.drive.model.TripFeedItem

class TripFeedAdapter constructor(private val remoteConfig: RemoteConfigManager) : RecyclerView.Adapter<TripFeedViewHolder>() {

    private var trips: List<TripFeedItem> = emptyList()
    /**
     * A PublishSubject keeps no history, so a subscriber sees only taps made after it subscribes.
     */
    private val clickSubject = PublishSubject.create<TripFeedAction>()

    override fun onBindViewHolder(holder: TripFeedViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripFeedViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun setTrips(value: List<TripFeedItem>) {
        trips = value
        // There is no diffing, so every visible card is rebound after each replacement.
        notifyDataSetChanged()
    }

    private fun bindItem(holder: TripFeedViewHolder, position: Int) {
        // The feature_edit_ride flag is read again on every bind, so a changed config value
        // reaches cards as they are rebound.
        holder.bind(trips[position], remoteConfig.getBoolean("feature_edit_ride"), clickSubject)
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): TripFeedViewHolder {
        return TripFeedViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.trip_feed_card_item, parent, false))
    }

    override fun getItemCount(): Int {
        return trips.size
    }

    fun getClicks(): Observable<TripFeedAction> {
        return clickSubject
    }
}
