/*
 * Loads the trip feed with an Apollo query wrapped as an Rx stream and turns each raw feed entry
 * into a TripFeedItem. The chain runs the query, converts the response to a Result, maps the
 * entries, maps backend errors, then hands the values to syncTripNotifications through
 * onNextValue. firstOrError makes the Single emit the first value and fail with
 * NoSuchElementException if the stream ends without one.
 */
package org.lorvalia.android.feed.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.auth.onNextValue
import org.lorvalia.android.common.extension.toTripWithInvitations
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.drive.model.TripFeedItem
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.notifications.service.PushNotificationStore

class TripFeedService(private val apolloClient: ApolloClient,
                      private val notificationService: PushNotificationStore,
                      private val errorHandler: ErrorMapper) : Marker {

    fun loadTripFeed(): Single<Result<List<TripFeedItem>>> =
            TripsQuery.builder().build()
                    .let { Rx2Apollo.from(apolloClient.query(it)) }
                            .compose(apolloToResult())
                            .compose(mapResult<TripsQuery.Data, List<TripFeedItem>> {
                                // tripsFeed and each entry's invitations are asserted non-null, so
                                // a null there throws out of the mapping lambda instead of being
                                // skipped; only the TripFeedItem construction sits inside the try.
                                it.tripsFeed!!.mapNotNull {
                                    val tripFragment = it.fragments.tripFragment
                                    val invitations = it.invitations!!.map { it.fragments.invitationFragment }
                                    // feed entries whose trip can't be built are skipped
                                    try {
                                        // A missing recommendationCount becomes 0.
                                        TripFeedItem(tripFragment.toTripWithInvitations(invitations),
                                                it.recommendationCount ?: 0)
                                    } catch (e: Exception) {
                                        // Returning null lets mapNotNull drop the entry, so a feed
                                        // of 3 entries where one fails conversion yields 2 items.
                                        null
                                    }
                                }
                            })
                    .compose(errorHandler.mapBackendErrors())
                    .onNextValue { notificationService.syncTripNotifications(it) }
                    .firstOrError()
}
