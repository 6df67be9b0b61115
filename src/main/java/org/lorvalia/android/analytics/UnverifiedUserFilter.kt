/*
 * RxJava predicate passing only users whose isVerified flag is false.
 */
package org.lorvalia.android.analytics

import io.reactivex.functions.Predicate
import org.lorvalia.android.user.model.User

object UnverifiedUserFilter : Predicate<User> {
    override fun test(it: User) = !it.isVerified
}
