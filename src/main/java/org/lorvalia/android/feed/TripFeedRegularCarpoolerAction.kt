/*
 * Click, close and setup actions for a regular-carpooler invite in the feed, each carrying its
 * invite, sealed so a when can cover all three.
 */
package org.lorvalia.android.feed

import org.lorvalia.android.drive.book.BookAction
import org.lorvalia.android.drive.model.TripFeedItem

sealed class TripFeedRegularCarpoolerAction(val invite: TripFeedItem.RegularCarpoolerInvite): BookAction() {
    class Click(item: TripFeedItem.RegularCarpoolerInvite) : TripFeedRegularCarpoolerAction(item)
    class Close(item: TripFeedItem.RegularCarpoolerInvite) : TripFeedRegularCarpoolerAction(item)
    class Setup(item: TripFeedItem.RegularCarpoolerInvite) : TripFeedRegularCarpoolerAction(item)
}
