/*
 * Lists the display calls for one trip feed card: role, route, time, money, status, action, and
 * the confirmed and invitation blocks with their avatars. Callers pass plain values such as
 * strings, dates, Money, avatar URLs and Int arguments. Paired show and hide methods let each part
 * be switched either way when a card is set up.
 */
package org.lorvalia.android.feed

import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.wallet.model.Money
import java.util.Date

interface TripFeedRoutes {
    fun setRole(role: TripRole)

    fun hideConfirmed()

    fun showConfirmedName(text: String)

    fun showInvitationIcon(iconRes: Int)

    fun showMatchCount(iconRes: Int, colorRes: Int)

    fun setRoute(start: String, end: String)

    fun setTime(date: Date)

    fun showMoney(title: Int, money: Money)

    fun showStatus(title: Int)

    /**
     * The count variants take a quantity alongside the title or status, next to plain variants
     * that take none.
     */
    fun showConfirmedCount(title: Int, quantity: Int)

    fun showInvitationHint(title: Int)

    fun showInvitationHintCount(title: Int, quantity: Int)

    fun showInvitationText(status: Int)

    fun showInvitationCount(status: Int, quantity: Int)

    fun hideSecondConfirmedAvatar()

    fun showSecondConfirmedAvatar(avatarUrl: String)

    fun showAction(title: Int)

    fun hideSecondInvitationAvatar()

    fun showSecondInvitationAvatar(avatarUrl: String)

    fun hideInvitations()

    fun showFirstInvitationAvatar(avatarUrl: String)

    fun hideAction()

    fun showFirstConfirmedAvatar(avatarUrl: String)
}
