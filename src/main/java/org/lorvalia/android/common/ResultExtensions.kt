package org.lorvalia.android.common

import io.reactivex.Observable

fun <T> Result<T>.asSuccess() = this as Result.Success<T>

/** Maps the loaded data; a failure or loading passes through. */
fun <T, R> Observable<Resource<T>>.mapAsync(transform: (T) -> R): Observable<Resource<R>> = map {
    when (it) {
        is Resource.Success -> Resource.Success(transform(it.data))
        is Resource.Failure -> it
        Resource.Loading -> Resource.Loading
    }
}
