package org.lorvalia.android.common.rx

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Holds back each item until at least [millis] ms have passed since subscription; later items pass
 * straight through.
 */
fun <T> Observable<T>.withMinimumDuration(millis: Long): Observable<T> = Observable.defer {
    val start = System.currentTimeMillis()
    concatMap { item ->
        val wait = start + millis - System.currentTimeMillis()
        if (wait > 0) Observable.just(item).delay(wait, TimeUnit.MILLISECONDS) else Observable.just(item)
    }
}
