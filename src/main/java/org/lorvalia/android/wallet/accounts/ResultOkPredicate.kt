/*
 * Lets activity result streams keep only results whose code is RESULT_OK.
 */
package org.lorvalia.android.wallet.accounts

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import io.reactivex.functions.Predicate

object ResultOkPredicate : Predicate<rx_activity_result2.Result<AppCompatActivity>> {
    override fun test(it: rx_activity_result2.Result<AppCompatActivity>): Boolean = it.resultCode() == Activity.RESULT_OK
}
