/*
 * Wraps GraphQL queries and mutations sent through the injected ApolloClient, and returns each one
 * as an RxJava 2 Single of Result. Every method follows the same path: it builds the operation
 * with its generated builder and wraps the Apollo call with Rx2Apollo. It then turns responses
 * into Result with apolloToResult and maps the payload to a domain model with mapResult. Finally
 * it passes the stream through the ErrorMapper's handleErrors transformer and keeps the first
 * emission. The class holds no mutable state beyond its two constructor dependencies, so the
 * methods need no call order. Payload mapping asserts nullable response fields with !!, which
 * throws inside the mapResult lambda when a field is absent.
 */
package org.lorvalia.android.onboarding.signup.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.exception.ApolloNetworkException
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import org.lorvalia.android.UserByIdQuery
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.network.NetworkException
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.mapError
import org.lorvalia.android.common.extension.toGender
import org.lorvalia.android.common.extension.toMoney
import org.lorvalia.android.common.extension.toReasonItem
import org.lorvalia.android.common.extension.toReview
import org.lorvalia.android.common.extension.toUser
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.common.model.ReasonItem
import org.lorvalia.android.common.apolloToResult as toResult
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.onboarding.CheckEmailExistQuery
import org.lorvalia.android.onboarding.ContinueWithFacebookMutation
import org.lorvalia.android.onboarding.phonenumber.UpdatePhoneNumberMutation
import org.lorvalia.android.onboarding.phonenumber.UpdateUserMutation
import org.lorvalia.android.profile.block.model.BlockRequest
import org.lorvalia.android.profile.model.Review
import org.lorvalia.android.referral.model.ReferralAmount
import org.lorvalia.android.user.AddFavoriteCarpoolerMutation
import org.lorvalia.android.user.BlockUserMutation
import org.lorvalia.android.user.BlockedUsersQuery
import org.lorvalia.android.user.ConnectToFacebookMutation
import org.lorvalia.android.user.DisconnectFacebookMutation
import org.lorvalia.android.user.FavoriteCarpoolersQuery
import org.lorvalia.android.user.ReasonsQuery
import org.lorvalia.android.user.RemoveFavoriteCarpoolerMutation
import org.lorvalia.android.user.ReviewsForUserQuery
import org.lorvalia.android.user.UnblockUserMutation
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.model.UserGender
import org.lorvalia.android.user.referrals.ReferralsQuery

/**
 * Groups user, block, favorite, referral and Facebook operations behind one Single-returning API;
 * the ErrorMapper supplies the shared error transformer applied after mapping.
 */
class SignUpService(
    private val apolloClient: ApolloClient,
    private val errorHandler: ErrorMapper
) : Marker {

    companion object

    /**
     * The userId defaults to null and is passed to setId unchanged, so calling fetchUser() builds
     * the query with a null id.
     */
    fun fetchUser(userId: String? = null): Single<Result<User>> {
        val query = UserByIdQuery.builder().setId(userId).build()
        // firstOrError keeps only the first item Rx2Apollo emits and signals an error if the
        // stream completes without one. The same applies to every method below.
        return Rx2Apollo.from(apolloClient.query(query))
            .compose(toResult())
            .mapError {
                when (it) {
                    is ApolloNetworkException -> NetworkException(it.message.orEmpty(), it)
                    else -> it
                }
            }
            .compose(mapResult { it.user!!.fragments.userFragment.toUser() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Adds the given user as a favorite carpooler and emits the User taken from the mutation's
     * payload.
     */
    fun addFavoriteCarpooler(userId: String): Single<Result<User>> {
        val mutation = AddFavoriteCarpoolerMutation.builder()
            .id(userId)
            .build()
        // Reads addFavoriteCarpooler then user through accessor calls, and asserts both with !!
        // before converting the user fragment.
        return Rx2Apollo.from(apolloClient.mutate(mutation))
            .compose(toResult())
            .compose(mapResult { it.addFavoriteCarpooler()!!.user()!!.fragments().userFragment().toUser() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Mirror of addFavoriteCarpooler. The id goes to the mutation's userId field, and the emitted
     * User comes from the removeFavoriteCarpooler payload.
     */
    fun removeFavoriteCarpooler(userId: String): Single<Result<User>> {
        val mutation = RemoveFavoriteCarpoolerMutation.builder()
            .userId(userId)
            .build()
        return Rx2Apollo.from(apolloClient.mutate(mutation))
            .compose(toResult())
            .compose(mapResult { it.removeFavoriteCarpooler()!!.user()!!.fragments().userFragment().toUser() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Emits only the id of the user returned in the unblockUser payload, not a full User.
     */
    fun unblockUser(userId: String): Single<Result<String>> {
        val mutation = UnblockUserMutation.builder()
            .userId(userId)
            .build()
        return Rx2Apollo.from(apolloClient.mutate(mutation))
            .compose(toResult())
            .compose(mapResult { it.unblockUser()!!.user()!!.id() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Maps every entry of blockedUsers to a User in server order. An empty list from the server
     * yields an empty list, and a null list fails the !! assertion.
     */
    fun getBlockedUsers(): Single<Result<List<User>>> {
        val query = BlockedUsersQuery.builder().build()
        return Rx2Apollo.from(apolloClient.query(query))
            .compose(toResult())
            .compose(mapResult { it -> it.blockedUsers()!!.map { it.fragments().userFragment().toUser() } })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Copies userId, reasonId and reasonText from the BlockRequest into the mutation. Like
     * unblockUser, it emits the affected user's id.
     */
    fun blockUser(blockRequest: BlockRequest): Single<Result<String>> {
        val mutation = BlockUserMutation.builder()
            .id(blockRequest.userId)
            .reasonId(blockRequest.reasonId)
            .reasonText(blockRequest.reasonText)
            .build()
        return Rx2Apollo.from(apolloClient.mutate(mutation))
            .compose(toResult())
            .compose(mapResult { it.blockUser()!!.user()!!.id() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    fun getBlockReasons(): Single<Result<List<ReasonItem>>> {
        // The literal type "block_user" selects which set of reasons the server returns. Each
        // reason fragment is converted to a ReasonItem.
        val query = ReasonsQuery.builder().type("block_user").build()
        return Rx2Apollo.from(apolloClient.query(query))
            .compose(toResult())
            .compose(mapResult { it -> it.reasons!!.map { it.fragments.reasonFragment.toReasonItem() } })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Sends the Facebook authorization code as the input of UpdatePhoneNumberMutation and maps the
     * User from that mutation's updatePhoneNumber payload.
     */
    fun signUpWithFacebook(facebookAuthorizationCode: String): Single<Result<User>> {
        val mutation = UpdatePhoneNumberMutation.builder()
            .input(facebookAuthorizationCode)
            .build()
        return Rx2Apollo.from(apolloClient.mutate(mutation))
            .compose(toResult())
            .compose(mapResult { it.updatePhoneNumber!!.user.fragments.userFragment.toUser() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Sends the token as the ContinueWithFacebookMutation input. Only the continueWithFacebook
     * payload is asserted with !!, while its user field is read directly.
     */
    fun continueWithFacebook(token: String): Single<Result<User>> {
        val mutation = ContinueWithFacebookMutation.builder()
            .input(token)
            .build()
        return Rx2Apollo.from(apolloClient.mutate(mutation))
            .compose(toResult())
            .compose(mapResult { it.continueWithFacebook!!.user.fragments.userFragment.toUser() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Builds a ReferralAmount from the referrals payload of ReferralsQuery, which takes no
     * arguments.
     */
    fun getReferralAmount(): Single<Result<ReferralAmount>> {
        val query = ReferralsQuery.builder().build()
        return Rx2Apollo.from(apolloClient.query(query))
            .compose(toResult())
            .compose(mapResult {
                // Inside with, the calls resolve against the asserted referrals object.
                with(it.referrals()!!) {
                    // Arguments are positional: earned balance, pending balance and bonus amount,
                    // each converted through its money fragment, then the raw earned() and
                    // pending() values. Reordering them would silently swap the values.
                    ReferralAmount(
                        earnedBalance().fragments().moneyFragment().toMoney(),
                        pendingBalance().fragments().moneyFragment().toMoney(),
                        bonusAmount().fragments().moneyFragment().toMoney(),
                        earned(),
                        pending())
                }
            })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * The emitted Boolean is the server's isEmailExists flag, passed through without inversion.
     */
    fun isEmailAvailable(email: String): Single<Result<Boolean>> {
        val query = CheckEmailExistQuery.builder().email(email).build()
        return Rx2Apollo.from(apolloClient.query(query))
            .compose(toResult())
            .compose(mapResult { it.emailExists!!.isEmailExists })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    fun updateUserProfile(
        firstName: String,
        lastName: String,
        email: String,
        gender: UserGender? = null,
        jobTitle: String? = null,
        companyName: String? = null,
        aboutMe: String? = null,
        avatar: String? = null
    ): Single<Result<User>> {
        // First name, last name and email are always set on the mutation, whatever the optional
        // arguments are.
        val builder = UpdateUserMutation.builder()
            .firstName(firstName)
            .lastName(lastName)
            .email(email)

        // jobTitle, companyName, aboutMe and avatar are set only when non-null, so a field the
        // caller leaves out is left off the mutation and keeps its value.
        jobTitle?.let { builder.jobTitle(it) }
        companyName?.let { builder.companyName(it) }
        aboutMe?.let { builder.aboutMe(it) }
        if (avatar != null) {
            builder.avatar(avatar)
        }

        // Gender is converted to the mutation's type with toGender only when supplied. A null
        // gender leaves it off the mutation, like the other optional fields.
        if (gender != null) {
            builder.gender(gender.toGender())
        }

        // Mapping runs in two mapResult steps: the first extracts the user fragment after
        // asserting updateUser and user, and the second converts it with toUser.
        return Rx2Apollo.from(apolloClient.mutate(builder.build()))
            .compose(toResult())
            .compose(mapResult { it.updateUser!!.user!!.fragments.userFragment })
            .compose(mapResult { it.toUser() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * A null userId is passed straight into the query builder. The user and its reviews list are
     * both asserted with !! before each review fragment becomes a Review.
     */
    fun getUserReviews(userId: String?): Single<Result<List<Review>>> {
        val query = ReviewsForUserQuery.builder().userId(userId).build()
        return Rx2Apollo.from(apolloClient.query(query))
            .compose(toResult())
            .compose(mapResult { it -> it.user!!.reviews!!.map { it.fragments.reviewFragment.toReview() } })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Lists the current user's favorite carpoolers, since FavoriteCarpoolersQuery takes no id.
     * Each user fragment is mapped to a User in server order.
     */
    fun getFavoriteCarpoolers(): Single<Result<List<User>>> {
        val query = FavoriteCarpoolersQuery.builder().build()
        return Rx2Apollo.from(apolloClient.query(query))
            .compose(toResult())
            .compose(mapResult { it -> it.favoriteCarpoolers!!.map { it.fragments.userFragment.toUser() } })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * The token goes to the mutation's token field. The User is read from the connectToFacebook2
     * payload, and only that payload is asserted with !!.
     */
    fun connectToFacebook(token: String): Single<Result<User>> {
        val mutation = ConnectToFacebookMutation.builder()
            .token(token)
            .build()
        return Rx2Apollo.from(apolloClient.mutate(mutation))
            .compose(toResult())
            .compose(mapResult { it.connectToFacebook2()!!.user().fragments().userFragment().toUser() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }

    /**
     * Takes no input. It emits the User from the disconnectFacebook payload after asserting that
     * payload is present.
     */
    fun disconnectFacebook(): Single<Result<User>> {
        val mutation = DisconnectFacebookMutation.builder()
            .build()
        return Rx2Apollo.from(apolloClient.mutate(mutation))
            .compose(toResult())
            .compose(mapResult { it.disconnectFacebook!!.user.fragments.userFragment.toUser() })
            .compose(errorHandler.handleErrors())
            .firstOrError()
    }
}
