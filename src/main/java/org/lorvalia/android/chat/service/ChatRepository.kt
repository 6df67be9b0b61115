package org.lorvalia.android.chat.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.network.ErrorMapper

/**
 * Backend side of the chat sign-in: trades the nonce of the chat client's authentication
 * challenge for the identity token that answers it.
 */
class ChatRepository(private val apolloClient: ApolloClient,
                     private val errorHandler: ErrorMapper) : Marker {

    /**
     * A response without identifyUser or token fails the mapping and arrives as a Failure.
     */
    fun fetchByNonce(nonce: String): Single<Result<String>> =
            Rx2Apollo.from(apolloClient.mutate(IdentifyUserMutation(nonce)))
                    .compose(apolloToResult())
                    .compose(mapResult { it.identifyUser!!.token!! })
                    .compose(errorHandler.mapBackendErrors())
                    .firstOrError()
}
