/*
 * Fetches the phone number's privacy options and sets one, through Apollo GraphQL operations
 * wrapped as RxJava observables. Each response goes through apolloToResult and then toResource.
 * Both calls unwrap a failed Result by throwing, so the error travels down the stream to
 * toResource. On success they first record the selected or updated option in the user service,
 * then emit. Setting an option chains a second query that reads the user back and converts it to
 * the app's User model.
 */
package org.lorvalia.android.settings.privacy.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Observable
import org.lorvalia.android.UserByIdQuery
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Resource
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.extension.toUser
import org.lorvalia.android.common.toResource
import org.lorvalia.android.settings.privacy.model.PrivacyOption
import org.lorvalia.android.settings.privacy.model.PrivacyOptionsType
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.service.UserService

/** Reads and changes the user's privacy options on the backend; the user service keeps the chosen one. */
class PrivacyInteractor(private val apolloClient: ApolloClient, private val userService: UserService) : Marker {

    /** The phone number's privacy options; the user's choice is kept in the user service first. */
    fun getPhonePrivacyOptions(): Observable<Resource<List<PrivacyOption>>> =
            Rx2Apollo.from(apolloClient.query(PrivacyOptionsQuery(PrivacyOptionsType.PhonePrivacyType.type)))
                    .compose<Result<PrivacyOptionsQuery.Data>>(apolloToResult())
                    .map { it.orThrow() }
                    .doOnNext { userService.setPhonePrivacyOption(it.selected) }
                    .map { it.options }
                    .toResource()

    /** Chooses the option, then reads the user back. */
    fun setPhonePrivacyOption(option: PrivacyOption): Observable<Resource<User>> =
            Rx2Apollo.from(apolloClient.mutate(UpdatePrivacyOptionMutation(option.id)))
                    .compose<Result<UpdatePrivacyOptionMutation.Data>>(apolloToResult())
                    .map { it.orThrow() }
                    .doOnNext { userService.setPhonePrivacyOption(it.option) }
                    .flatMap { Rx2Apollo.from(apolloClient.query(UserByIdQuery.builder().setId(null).build())) }
                    .compose<Result<UserByIdQuery.Data>>(apolloToResult())
                    .map { it.orThrow().user!!.fragments.userFragment.toUser() }
                    .toResource()

    /**
     * Gives back a Result's data or rethrows its throwable, so a failure inside map becomes an
     * onError that toResource receives downstream.
     */
    private fun <T> Result<T>.orThrow(): T = when (this) {
        is Result.Success -> data
        is Result.Failure -> throw throwable
    }
}
