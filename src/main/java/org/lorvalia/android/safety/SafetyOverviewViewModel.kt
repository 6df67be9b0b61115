/*
 * Connects a screen to a SafetyOverviewBLoC. In init, the bloc is attached to three subjects. The
 * view's actions are forwarded into one of them, and the bloc's states and effects are read back
 * from the other two on the Android main thread.
 */
package org.lorvalia.android.safety

import android.arch.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.inject

class SafetyOverviewViewModel : ViewModel(), KoinComponent {

    private val bloc: SafetyOverviewBLoC by inject()

    private val actions = PublishSubject.create<SafetyOverviewAction>()
    /**
     * BehaviorSubject replays the latest state, so a view that subscribes later gets the current
     * state at once. Effects use a PublishSubject, so only current subscribers see them.
     */
    private val states: BehaviorSubject<SafetyOverviewState> = BehaviorSubject.create()
    private val effects = PublishSubject.create<SafetyOverviewEffect>()
    private val disposables = CompositeDisposable()

    init {
        bloc.attach(actions, states, effects)
    }

    fun bindActions(actions: Observable<SafetyOverviewAction>) {
        // Clearing first drops any earlier forwarding subscription, so only the most recently
        // bound stream feeds the bloc.
        disposables.clear()
        disposables += actions.subscribe { this.actions.onNext(it) }
    }

    override fun onCleared() {
        disposables.clear()
        bloc.cleanup()
    }

    val stateStream: Observable<SafetyOverviewState>
        get() = states.observeOn(AndroidSchedulers.mainThread())

    val effectsStream: Observable<SafetyOverviewEffect>
        get() = effects.observeOn(AndroidSchedulers.mainThread())
}
