package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.PickupPoint

/** What the user does on the pickup point screen. */
sealed class SelectPickupPointAction {
    data class PointSelected(val point: PickupPoint) : SelectPickupPointAction()
    object Confirm : SelectPickupPointAction()
    object Back : SelectPickupPointAction()
}
