package org.lorvalia.android.settings.account

import android.arch.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.inject

class DeleteAccountViewModel : ViewModel(), KoinComponent {
    private val bloc: DeleteAccountBLoC by inject()

    private val actions = PublishSubject.create<DeleteAccountAction>()
    /**
     * A BehaviorSubject replays the latest state to each new subscriber, while effects use a
     * PublishSubject so one-off effects are not redelivered.
     */
    private val states = BehaviorSubject.create<DeleteAccountState>()
    private val effects = PublishSubject.create<DeleteAccountEffect>()
    private val disposables = CompositeDisposable()

    init {
        // This init block must stay below the subject properties, or bind receives nulls.
        bloc.bind(actions, states, effects)
    }

    override fun onCleared() {
        disposables.clear()
        bloc.clear()
    }

    /**
     * View calls this method to tell View Model what is going on in the screen.
     */
    fun bindActions(actions: Observable<DeleteAccountAction>) {
        // Clearing first keeps only the newest view's actions feeding the subject, so a re-bound
        // view does not leave an old stream emitting twice.
        disposables.clear()
        disposables += actions.subscribe { this.actions.onNext(it) }
    }

    /**
     * View calls this method to get the current state.
     * It should emit immediately on subscribe with the latest state
     * View should render the current state on screen every time this emits
     */
    fun states(): Observable<DeleteAccountState> =
        states.observeOn(AndroidSchedulers.mainThread())

    /**
     * View calls this method to get the effects.
     * It emits only the effects that occur after subscribing, on the main thread.
     */
    fun effects(): Observable<DeleteAccountEffect> =
        effects.observeOn(AndroidSchedulers.mainThread())
}
