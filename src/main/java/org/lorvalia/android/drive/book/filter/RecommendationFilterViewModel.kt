/*
 * Connects a screen's action stream to a RecommendationFilterBLoC through three subjects that live
 * as long as this ViewModel: actions go in, and states and effects come out on the main thread.
 * The bloc is bound once at construction and disposed in onCleared.
 */
package org.lorvalia.android.drive.book.filter

import android.arch.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class RecommendationFilterViewModel : ViewModel(), KoinComponent {
    private val bloc: RecommendationFilterBLoC by inject()
    private val actions = PublishSubject.create<RecommendationFilterAction>()
    private val states = io.reactivex.subjects.a_2.a<RecommendationFilterState>()
    private val effects = PublishSubject.create<RecommendationFilterEffect>()
    private val disposables = CompositeDisposable()

    init {
        bloc.bind(actions, states, effects)
    }

    fun bindActions(actions: Observable<RecommendationFilterAction>) {
        // Rebinding drops the previous source, so only the latest stream feeds the subject, and
        // the bloc binding stays in place.
        disposables.clear()
        actions.subscribe { this.actions.onNext(it) }.let { disposables += it }
    }

    override fun onCleared() {
        disposables.clear()
        bloc.dispose()
    }

    fun getStates(): Observable<RecommendationFilterState> {
        return states.observeOn(AndroidSchedulers.mainThread())
    }

    fun getEffects(): Observable<RecommendationFilterEffect> {
        return effects.observeOn(AndroidSchedulers.mainThread())
    }
}
