/*
 * Collects Rx subscriptions and clears them when the given lifecycle is destroyed. It registers
 * itself as an observer when constructed, and += adds a disposable.
 */
package org.lorvalia.android.common.rx

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CompositeLifecycleDisposable(lifecycleOwner: LifecycleOwner): LifecycleObserver {

    private val disposables = CompositeDisposable()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = clear()

    fun add(disposable: Disposable) = disposables.add(disposable)

    /**
     * clear() disposes the current items but keeps the container usable, while dispose() also
     * makes it dispose any later additions immediately.
     */
    fun clear() = disposables.clear()

    fun dispose() = disposables.dispose()
}

operator fun CompositeLifecycleDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
