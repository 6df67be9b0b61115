/*
 * Rx mapper returning a MarkerAction's marker tag, which can be null.
 */
package org.lorvalia.android.drive.book

import io.reactivex.functions.Function

object ValueExtractor : Function<MarkerAction, Any?> {
    override fun apply(it: MarkerAction): Any? = it.marker.tag
}
