package org.lorvalia.android.common

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/** A screen's state: its latest value to each new observer, changed one step at a time. */
class ViewStateRelay<T>(initial: T) {

    private val relay = BehaviorRelay.createDefault(initial)

    val observable: Observable<T> = relay

    @Synchronized
    fun update(change: (T) -> T) = relay.accept(change(relay.value!!))
}
