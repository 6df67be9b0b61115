/*
 * Rx predicate passing only MarkerActions whose marker tag is non-null.
 */
package org.lorvalia.android.drive.book

import io.reactivex.functions.Predicate

object NonNullValueFilter : Predicate<MarkerAction> {
    override fun test(it: MarkerAction) = it.marker.tag != null
}
