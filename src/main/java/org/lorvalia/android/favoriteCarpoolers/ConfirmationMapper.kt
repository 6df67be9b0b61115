package org.lorvalia.android.favoriteCarpoolers

import io.reactivex.functions.Function
import org.lorvalia.android.user.model.User

/**
 * Maps the confirmation of the dialog to the user it was shown for.
 */
internal class ConfirmationMapper(private val user: User) : Function<Unit, User> {
    /**
     * The confirmation carries no data, so the stored user is emitted instead.
     */
    override fun apply(it: Unit): User = user
}
