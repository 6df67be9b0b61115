package org.lorvalia.android.feed

import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.wallet.model.Money
import java.util.Date

/**
 * Display calls for a single feed card. The Plural variants take a quantity next to the resource
 * id, so the shown text can change with the count.
 */
interface TripFeedRoutes {
    fun showRole(role: TripRole)

    fun hideOffers()

    fun showOfferText(text: String)

    fun showOfferIcon(iconRes: Int)

    fun showOfferIconGreen(iconRes: Int, colorRes: Int)

    fun showRoute(start: String, end: String)

    fun showStartTime(date: Date)

    fun showMoney(title: Int, money: Money)

    fun showOfferTitle(title: Int)

    fun showOfferTitlePlural(title: Int, quantity: Int)

    fun showConfirmedMoney(title: Int)

    fun showConfirmedMoneyPlural(title: Int, quantity: Int)

    fun showConfirmedStatus(status: Int)

    fun showConfirmedStatusPlural(status: Int, quantity: Int)

    fun hideOfferAvatar()

    fun showOfferAvatar(avatarUrl: String)

    fun showOffersTitle(title: Int)

    fun hidePassengerAvatar()

    fun showPassengerAvatar(avatarUrl: String)

    fun hideDriverAvatar()

    fun showDriverAvatar(avatarUrl: String)

    fun hideConfirmedAvatar()

    fun showConfirmedAvatar(avatarUrl: String)
}
