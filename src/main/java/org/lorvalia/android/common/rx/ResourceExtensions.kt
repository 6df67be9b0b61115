package org.lorvalia.android.common.rx

import io.reactivex.Observable
import org.lorvalia.android.common.Resource

/** The data of each Success; loading and failures are left out. */
fun <T> Observable<Resource<T>>.unwrap(): Observable<T> =
    ofType(Resource.Success::class.java).map {
        @Suppress("UNCHECKED_CAST")
        (it as Resource.Success<T>).data
    }
