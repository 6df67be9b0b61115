/*
 * Holds the header route click as a stateless singleton ride-overview action.
 */
package org.lorvalia.android.drive.book

sealed class RideOverviewAction : BookAction() {
    object HeaderRouteClicked : RideOverviewAction()
}
