/*
 * Extends RxJava streams of Result values, where each item is a Success holding data or a Failure
 * holding a throwable. The helpers wrap plain values as Success and unwrap by dropping failures.
 * Others map or flat-map the success data while passing failures on retyped, map the throwable
 * alone, or run side effects on one branch. Two delay helpers hold emissions back until a timer
 * has fired.
 */
package org.lorvalia.android.common.auth

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.lorvalia.android.common.Result
import java.util.concurrent.TimeUnit

inline infix fun <T, R> Observable<Result<T>>.flatMapResult(crossinline body: (T
) -> ObservableSource<Result<R>>): Observable<Result<R>> =
        flatMap({
            // A Failure skips body and becomes one Failure carrying the same throwable, so errors
            // travel as items and do not end the stream.
            when (it) {
                is Result.Success -> body(it.data)
                is Result.Failure -> Observable.just(Result.Failure<R>(it.throwable))
            }
        })

/**
 * Failures are dropped silently, and the cast cannot fail because filter lets only Success
 * through.
 */
fun <T> Observable<Result<T>>.unwrapData(): Observable<T> = filter { it is Result.Success }.map { (it as Result.Success).data }

/**
 * A Failure turns the Maybe empty.
 */
fun <T> Single<Result<T>>.unwrapSingleData(): Maybe<T> =
        filter { it is Result.Success }.map { (it as Result.Success).data }

inline infix fun <T> Single<Result<T>>.onSuccessValue(crossinline body: (T) -> Unit): Single<Result<T>> =
        doOnSuccess {
            when (it) {
                is Result.Success -> body(it.data)
                is Result.Failure -> {
                }
            }
        }

inline infix fun <T> Observable<Result<T>>.onNextValue(crossinline body: (T) -> Unit): Observable<Result<T>> =
        doOnNext {
            when (it) {
                is Result.Success -> body(it.data)
                is Result.Failure -> {
                }
            }
        }

/**
 * Runs body only for Failure items and passes every item on unchanged.
 */
inline infix fun <T> Observable<Result<T>>.onErrorValue(crossinline body: (Throwable) -> Unit): Observable<Result<T>> =
        doOnNext {
            when (it) {
                is Result.Failure -> body(it.throwable)
                else -> {
                }
            }
        }

inline infix fun <T, R> Observable<Result<T>>.mapValue(crossinline body: (T) -> R): Observable<Result<R>> =
        map {
            when (it) {
                is Result.Success<T> -> Result.Success<R>(body(it.data))
                is Result.Failure<T> -> Result.Failure<R>(it.throwable)
            }
        }


inline infix fun <T> Observable<Result<T>>.mapError(crossinline body: (Throwable) -> Throwable): Observable<Result<T>> =
        map {
            when (it) {
                is Result.Success -> it
                is Result.Failure -> Result.Failure(body(it.throwable))
            }

        }


/**
 * body runs twice for each kept item, so it must return the same result both times.
 */
inline infix fun <T, R> Observable<T>.mapNotNull(crossinline body: (T) -> R?): Observable<R> = filter { body(it) != null }.map { body(it)!! }

fun <T> Observable<T>.wrapData(): Observable<Result<T>> = map { Result.Success(it) }


fun <T> Single<T>.wrapSingleData(): Single<Result<T>> = map { Result.Success(it) }

// Emits the value once both it and the timer have arrived, so never earlier than the given delay.
fun <T : Any> Single<T>.delaySingle(milliseconds: Long = 2000): Single<T> = zipWith(Single.timer(milliseconds, TimeUnit.MILLISECONDS),
        BiFunction { t1: T, _: Long -> t1 })

// Holds every item until the timer started at subscription has fired, so the first item is held back for at least the given delay.
fun <T : Any> Observable<T>.delayObservable(milliseconds: Long): Observable<T> = Observable.defer {
    // autoConnect(0) starts the timer at once, and replay hands its tick to later per-item
    // selectors. With 500 ms, items at 100 and 700 ms come out at 500 and 700 ms.
    val timer = Observable.timer(milliseconds, TimeUnit.MILLISECONDS).replay().autoConnect(0)
    delay { _: T -> timer }
}
