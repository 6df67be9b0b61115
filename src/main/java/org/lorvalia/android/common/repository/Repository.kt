/*
 * Caches getData results in a BehaviorSubject so every new subscriber first receives the latest
 * value, marked LOADING or IDLE.
 */
package org.lorvalia.android.common.repository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.common.Result

abstract class Repository<T> {

    enum class State {
        LOADING,
        IDLE
    }

    protected var subject = BehaviorSubject.create<RepositoryResult<T>>()
        private set
    /**
     * Starts disposed so the first load runs; while a fetch is pending, further load calls do
     * nothing.
     */
    private var disposable = Disposables.disposed()

    val subjectView: BehaviorSubject<RepositoryResult<T>> get() = subject

    protected abstract fun getData(): Single<Result<T>>

    fun observeData(): Observable<RepositoryResult<T>> = subjectView
        .doOnSubscribe { loadIfNeeded() }

    // Skips the cached value and any loading states, so only the next loaded result is emitted
    fun observeLoaded(): Observable<RepositoryResult<T>> =
            if (subject.hasValue()) {
                // Example: the cache holds IDLE(old), then load emits LOADING(old) and IDLE(new);
                // this drops the first two and emits IDLE(new).
                subject.skip(1).skipWhile { it.state == State.LOADING }
            } else {
                subject
            }

    @Synchronized fun load() {
        if (disposable.isDisposed) {
            disposable = getData()
                .doOnSubscribe {
                    if (subject.hasValue()) {
                        subject.onNext(RepositoryResult<T>(subject.value!!.data, State.LOADING))
                    }
                }
                .subscribe { result -> subject.onNext(RepositoryResult(result, State.IDLE)) }
        }
    }

    fun reset() {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }

        // Completes current observers before swapping in an empty subject; subjectView then
        // exposes the new one.
        subject.onComplete()
        subject = BehaviorSubject.create()
    }

    private fun loadIfNeeded() {
        // Fetches when nothing is cached yet or the last result was a Failure.
        if (!subject.hasValue() || subject.value!!.data is Result.Failure) {
            load()
        }
    }
}
