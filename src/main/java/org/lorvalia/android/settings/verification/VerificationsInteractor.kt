package org.lorvalia.android.settings.verification

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.mapResult

/** Sends the user's verifications to the backend. */
class VerificationsInteractor(private val apolloClient: ApolloClient) : Marker {

    /** Sends a verification to the user's workplace e-mail address. */
    fun verifyEmail(email: String): Single<Result<Unit>> =
        Rx2Apollo.from(apolloClient.mutate(VerifyWorkEmailMutation.builder().email(email).build()))
            .compose<Result<VerifyWorkEmailMutation.Data>>(apolloToResult())
            .compose(mapResult { Unit })
            .firstOrError()
}
