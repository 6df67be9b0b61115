/*
 * Broadcasts AppState events to whoever is subscribed at that moment; late subscribers miss
 * earlier events, and emit forwards only while enabled is set.
 */
package org.lorvalia.android.common.repository.store

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class StateRelay {
    private val subject = PublishSubject.create<AppState>()
    private var enabled = true

    fun observe(): Observable<AppState> = subject
    fun emit(event: AppState) {
        if (enabled) {
            subject.onNext(event)
        }
    }
}
