package org.lorvalia.android.favoriteCarpoolers

import io.reactivex.Maybe
import io.reactivex.functions.Function
import org.lorvalia.android.favoriteCarpoolers.adapter.FavoriteCarpoolerViewHolder.ClickEvent
import org.lorvalia.android.user.model.User

/**
 * Asks the view to confirm the removal of the clicked user.
 */
internal class UnfavoriteMapper(private val view: FavoriteCarpoolersScreenPresenter.View) : Function<ClickEvent.RemoveClick, Maybe<User>> {
    /**
     * The view decides whether the user is emitted; the click itself is not passed on.
     */
    override fun apply(it: ClickEvent.RemoveClick): Maybe<User> = view.confirmUnfavorite(it.user)
}
