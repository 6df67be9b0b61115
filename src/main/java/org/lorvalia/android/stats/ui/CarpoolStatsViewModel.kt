/*
 * Connects a screen to CarpoolStatsBLoC through two subjects: actions from the UI are forwarded
 * into a private PublishSubject, and the bloc is given a BehaviorSubject for states, which the
 * screen observes on the main thread. Both subjects are handed to the bloc once, at construction,
 * and the bloc is disposed when the ViewModel is cleared.
 */
package org.lorvalia.android.stats.ui

import android.arch.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.lorvalia.android.stats.CarpoolStatsBLoC

class CarpoolStatsViewModel : ViewModel(), KoinComponent {

    private val bloc: Lazy<CarpoolStatsBLoC> = inject()
    private val actions = PublishSubject.create<CarpoolStatsAction>()
    /**
     * A BehaviorSubject replays its latest state, so a view that subscribes again after being
     * recreated gets the current state at once.
     */
    private val states: BehaviorSubject<CarpoolStatsState> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()

    init {
        bloc.value.connect(actions, states)
    }

    fun bindActions(actions: Observable<CarpoolStatsAction>) {
        // Clearing first drops any earlier action stream, so binding again after the view is
        // recreated does not forward each action twice.
        disposables.clear()
        disposables += actions.subscribe(this.actions::onNext)
    }

    override fun onCleared() {
        disposables.clear()
        bloc.value.dispose()
    }

    fun observeStates(): Observable<CarpoolStatsState> =
        states.observeOn(AndroidSchedulers.mainThread())
}
