/*
 * Wraps a plain Kotlin function from Observable to ObservableSource as an RxJava
 * ObservableTransformer, so that function can be passed to compose.
 */
package org.lorvalia.android.wallet.service

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

internal class FunctionTransformer<T : Any, R : Any>(private val function: Function1<Observable<T>, ObservableSource<R>>): ObservableTransformer<T, R> {

    override fun apply(upstream: Observable<T>): ObservableSource<R> {
        return function(upstream)
    }
}
