package org.lorvalia.android.common.rx

import io.reactivex.Observable

/** The part of each picked result that the screen keeps. */
fun <T, R> Observable<T>.mapAsyncResult(transform: (T) -> R): Observable<R> = map(transform)
