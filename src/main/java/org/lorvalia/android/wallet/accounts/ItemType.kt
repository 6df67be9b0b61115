/*
 * Selects which kind of account the manage-accounts screen lists: payout or pay-in.
 */
package org.lorvalia.android.wallet.accounts

enum class ItemType{
    PAY_OUT,
    PAY_IN
}
