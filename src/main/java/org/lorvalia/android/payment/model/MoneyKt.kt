/*
 * Picks the smaller or larger of two Money values by cents alone; a tie returns the first
 * argument.
 */
package org.lorvalia.android.payment.model

fun min(first: Money, second: Money) = arrayOf(first, second).minBy { it.amountCents }!!

fun max(first: Money, second: Money) = arrayOf(first, second).maxBy { it.amountCents }!!
