/*
 * Lets a component inject the transaction summary activity.
 */
package org.lorvalia.android.wallet.di

import org.lorvalia.android.wallet.TransactionSummaryActivity

interface TransactionSummaryInjector{
    fun inject(activity: TransactionSummaryActivity)
}
