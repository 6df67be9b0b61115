package org.lorvalia.android.common

import io.reactivex.Observable

/** Loading first, then each value as a Success (after onSuccess has run), or the error as a Failure. */
fun <T> Observable<T>.toResource(onSuccess: (T) -> Unit = {}): Observable<Resource<T>> =
    map<Resource<T>> { onSuccess(it); Resource.Success(it) }
        .onErrorReturn { Resource.Failure(it) }
        .startWith(Resource.Loading)
