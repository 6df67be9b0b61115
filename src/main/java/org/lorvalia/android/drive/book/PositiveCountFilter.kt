/*
 * Rx predicate passing counts above zero; zero and negative values are dropped.
 */
package org.lorvalia.android.drive.book

import io.reactivex.functions.Predicate

object PositiveCountFilter : Predicate<Int> {
    override fun test(it: Int) = it > 0
}
