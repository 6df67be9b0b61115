/*
 * Maps any activity result to Unit, discarding its contents.
 */
package org.lorvalia.android.wallet.accounts

import android.support.v7.app.AppCompatActivity
import io.reactivex.functions.Function

object ResultToUnitMapper : Function<rx_activity_result2.Result<AppCompatActivity>, Unit> {
    override fun apply(nothing: rx_activity_result2.Result<AppCompatActivity>) = Unit
}
