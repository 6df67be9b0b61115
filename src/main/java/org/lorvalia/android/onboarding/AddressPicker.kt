package org.lorvalia.android.onboarding

import android.support.v4.app.Fragment
import io.reactivex.Observable
import org.lorvalia.android.drive.create.SearchAddressActivity
import org.lorvalia.android.drive.model.Address

/**
 * Opens the address search titled [titleId], prefilled with [initial], and emits the address it
 * returns; nothing when the search is left without one.
 */
fun Fragment.pickAddress(titleId: Int, initial: Address?): Observable<Address> =
        SearchAddressActivity.launchFromFragment(this, initial?.address, getString(titleId)).toObservable()
