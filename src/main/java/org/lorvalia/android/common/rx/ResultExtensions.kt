package org.lorvalia.android.common.rx

import io.reactivex.Observable
import org.lorvalia.android.common.Result

/** Each value as a Success (after onSuccess has run), an error as a Failure that ends the stream. */
fun <T> Observable<T>.toResult(onSuccess: (T) -> Unit = {}): Observable<Result<T>> =
    map<Result<T>> { onSuccess(it); Result.Success(it) }
        .onErrorReturn { Result.Failure(it) }
