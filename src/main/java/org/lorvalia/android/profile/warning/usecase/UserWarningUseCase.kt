/*
 * Turns the backend's user into the warnings shown about a carpooler. execute fetches the user,
 * emits Loading first and then one Success with the warnings or one Failure with the fetch's
 * throwable. warnings picks the entries from the user's verification flag and rating.
 */
package org.lorvalia.android.profile.warning.usecase

import io.reactivex.Observable
import org.lorvalia.android.R
import org.lorvalia.android.common.Resource
import org.lorvalia.android.common.Result
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.user.model.User
import org.lorvalia.android.warning.WarningItem

data class UserWarningsRequest(val userId: String)

/**
 * What others should know about a carpooler, from the backend's user: an account not verified,
 * a low rating after rides (below 3 stars).
 */
class UserWarningUseCase(private val signUpService: SignUpService) {

    /**
     * startWith puts Loading ahead of the single mapped result, so subscribers always see two
     * emissions.
     */
    fun execute(request: UserWarningsRequest): Observable<Resource<List<WarningItem>>> =
            signUpService.fetchUser(request.userId).toObservable()
                    .map<Resource<List<WarningItem>>> { result ->
                        when (result) {
                            is Result.Success -> Resource.Success(warnings(result.data))
                            is Result.Failure -> Resource.Failure(result.throwable)
                        }
                    }
                    .startWith(Resource.Loading)

    /**
     * With 0 rides in total the rating is never checked. A verified user with 2 rides and a 2.5
     * rating gets only the low-rating warning; an unverified user with 0 rides gets only the
     * not-verified one.
     */
    private fun warnings(user: User): List<WarningItem> = listOfNotNull(
            if (!user.isVerified) WarningItem.BoundWarningItem(R.string.user_warning_not_verified) else null,
            if (user.driverCarpoolCount + user.passengerCarpoolCount > 0 && user.averageRating < LOW_RATING)
                WarningItem.BoundWarningItem(R.string.user_warning_low_rating) else null)

    private companion object {
        const val LOW_RATING = 3.0
    }
}
