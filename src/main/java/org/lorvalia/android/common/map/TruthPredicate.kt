/*
 * Predicate that passes only true values; LocateMeButton uses it to drop denied permission
 * results.
 */
package org.lorvalia.android.common.map

import io.reactivex.functions.Predicate

internal object TruthPredicate : Predicate<Boolean> {
    override fun test(it: Boolean) = it
}
