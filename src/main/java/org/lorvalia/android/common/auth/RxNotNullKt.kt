package org.lorvalia.android.common.auth

import io.reactivex.Observable

/**
 * Maps each item and drops the items that map to null.
 */
inline fun <T, R : Any> Observable<T>.mapToNotNull(crossinline body: (T) -> R?): Observable<R> =
        flatMap { item -> body(item)?.let { Observable.just(it) } ?: Observable.empty<R>() }
