/*
 * Two internal kinds of payment account items, paying out and paying in.
 */
package org.lorvalia.android.payment.accounts

internal enum class ItemType { PAY_OUT, PAY_IN }
