package org.lorvalia.android.onboarding.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.extension.toUser
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.onboarding.UserAuthorizationMutation
import org.lorvalia.android.onboarding.VerifyEmailMutation
import org.lorvalia.android.user.model.User

/**
 * Signs the user in with a sign-in code. Every call returns a Single of Result and runs through
 * errorHandler.handleErrors before the first emission is taken; storing the token and the user is
 * left to the caller.
 */
class OnboardingService(
    private val apolloClient: ApolloClient,
    private val errorHandler: ErrorMapper
) : Marker {

    /**
     * Exchanges the sign-in code, with the referrer's id when there is one, for the user and the
     * API token that authorizes later requests.
     */
    fun registerWithFacebook(code: String, referrerId: String?): Single<Result<Pair<User, String>>> {
        val mutation = UserAuthorizationMutation.builder()
            .setCode(code)
            .setReferrerId(referrerId)
            .build()
        return Rx2Apollo.from(apolloClient.mutate(mutation))
            .compose(apolloToResult())
            .compose(mapResult { with(it.authorizeUser!!) { user.fragments.userFragment.toUser() to apiToken } })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Sends the code as the verifyEmail authorization code and reads back the signed-in user.
     */
    fun verifyEmail(input: String): Single<Result<User>> {
        val mutation = VerifyEmailMutation.builder()
            .setInput(input)
            .build()
        return Rx2Apollo.from(apolloClient.mutate(mutation))
            .compose(apolloToResult())
            .compose(mapResult { it.verifyEmail!!.user.fragments.userFragment.toUser() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }
}
