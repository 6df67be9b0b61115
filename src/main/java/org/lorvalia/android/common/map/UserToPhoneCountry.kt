/*
 * Maps a User to its phoneCountry string, which MapBoundsProvider matches against known codes.
 */
package org.lorvalia.android.common.map

import io.reactivex.functions.Function
import org.lorvalia.android.user.model.User

internal object UserToPhoneCountry : Function<User, String> {
    override fun apply(it: User) = it.phoneCountry
}
