package org.lorvalia.android.onboarding

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import io.reactivex.Observable
import org.lorvalia.android.drive.model.Address
import rx_activity_result2.RxActivityResult

/**
 * Opens the address search titled [titleId], prefilled with [initial], and emits the address it
 * returns; nothing when the search is left without one.
 */
fun Fragment.pickAddress(titleId: Int, initial: Address?): Observable<Address> = RxActivityResult
        .on(requireActivity())
        .startIntent(Intent().setClassName(requireContext(), "org.lorvalia.android.drive.create.SearchAddressActivity")
                .putExtra("com.lorvalia.android.extras.PREFILLED_ADDRESS", initial?.address.orEmpty())
                .putExtra("com.lorvalia.android.extras.SCREEN_TITLE", getString(titleId)))
        .filter { it.resultCode() == Activity.RESULT_OK }
        .map { it.data().getSerializableExtra("com.lorvalia.android.results.LATLNG") as Address }
