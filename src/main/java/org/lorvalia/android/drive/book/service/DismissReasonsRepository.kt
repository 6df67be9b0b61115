/*
 * Sends a dismissal of a recommended trip to the GraphQL backend and loads the reasons a user can
 * give for it. Both methods build an Apollo operation, turn its reactive stream into Result
 * values, map the payload, pass it through the ErrorMapper's backend error handling and expose the
 * first emission as a Single. Each reason is given a local drawable icon by withIcon before the
 * list is returned.
 */
package org.lorvalia.android.drive.book.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import org.lorvalia.android.R
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissReasonsItem
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.user.ReasonsQuery

class DismissReasonsRepository(
    private val apolloClient: ApolloClient,
    private val errorHandler: ErrorMapper
) : Marker {
    /**
     * Returns the updated Trip from the dismiss mutation, with TripMapper converting the payload;
     * blockUser is sent as given whether or not a reason is present.
     */
    fun fetchTrip(
        ownTrip: Trip,
        trip: Trip,
        reasonId: String?,
        blockUser: Boolean
    ): Single<Result<Trip>> {
        // The reason id is set on the builder only when non-null, so a dismissal without a reason
        // leaves that builder field untouched.
        return DismissRecommendationMutation
            .builder()
            .setOwnTripId(ownTrip.id)
            .setDismissedTripId(trip.id)
            .setBlockUser(blockUser)
            .apply { reasonId?.run { setReasonId(this) } }
            .build().let { mutation ->
                Rx2Apollo
                    .from(apolloClient.mutate(mutation))
                    .compose(apolloToResult())
                    .compose(mapResult(TripMapper))
                    .compose(errorHandler.mapBackendErrors())
                    .firstOrError()
            }
    }


    fun fetchDismissReasons(): Single<Result<List<DismissReasonsItem>>> {
        // If the stream completes without emitting, firstOrError makes the Single fail instead of
        // returning a Result.
        return ReasonsQuery
            .builder()
            .type("dismiss_recommendation")
            .build().let { query ->
                Rx2Apollo
                    .from(apolloClient.query(query))
                    .compose(apolloToResult())
                    .compose(
                        mapResult {
                            // Requires the response to carry a reasons list, since a null one
                            // throws here; each entry's reason fragment becomes one item.
                            it.reasons!!.map {
                                val reason = it.fragments.reasonFragment
                                DismissReasonsItem(null, reason.id, reason.key, reason.defaultText)
                                    .withIcon()
                            }

                        }
                    )
                    .compose(errorHandler.mapBackendErrors())
                    .firstOrError()
            }
    }


    private fun DismissReasonsItem.withIcon(): DismissReasonsItem {
        // Only these three type strings get an icon, for example DONT_LIKE_PRICE gets the price
        // icon; any other type is returned unchanged.
        return when (type) {
            "DONT_LIKE_LOCATION_OR_ROUTE" -> copy(iconId = R.drawable.ic_location_off_grey_24dp)
            "DONT_LIKE_PERSON" -> copy(iconId = R.drawable.ic_block_user_grey_24dp)
            "DONT_LIKE_PRICE" -> copy(iconId = R.drawable.ic_price_wrong_grey_24dp)
            else -> this
        }
    }

    companion object
}
