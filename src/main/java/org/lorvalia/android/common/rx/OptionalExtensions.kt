package org.lorvalia.android.common.rx

import io.reactivex.Observable

/** Maps each item; items that map to null are left out. */
fun <T, R : Any> Observable<T>.mapOptional(body: (T) -> R?): Observable<R> =
    flatMapMaybe { item -> body(item)?.let { io.reactivex.Maybe.just(it) } ?: io.reactivex.Maybe.empty() }
