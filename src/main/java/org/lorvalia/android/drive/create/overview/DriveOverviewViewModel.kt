/*
 * Hosts a DriveOverviewBLoC inside an Android ViewModel: bind passes the caller's actions plus two
 * subjects owned here, and callers read effects and view events through Observable views of them.
 */
package org.lorvalia.android.drive.create.overview

import android.arch.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.koin.core.context.GlobalContext
import org.lorvalia.android.drive.create.common.DriveOverviewTripState

class DriveOverviewViewModel : ViewModel() {

    // Resolved lazily from the global Koin context on first access
    private val blocDelegate = lazy {
        val koinContext = GlobalContext.get().koin
        koinContext.get<DriveOverviewBLoC>()
    }
    /**
     * PublishSubject replays nothing, so observers must subscribe before bind or they miss
     * anything emitted earlier.
     */
    private val viewEvents = PublishSubject.create<DriveOverviewViewEvent>()
    private val effects: Subject<DriveOverviewEffect> = PublishSubject.create<DriveOverviewEffect>()

    fun bind(
        boot: Boolean,
        tripState: DriveOverviewTripState?,
        actions: Observable<DriveOverviewAction>
    ) {
        bloc.bind(boot, tripState, actions, effects, viewEvents)
    }

    fun getEffects(): Observable<DriveOverviewEffect> = effects

    fun getViewEvents(): Observable<DriveOverviewViewEvent> = viewEvents

    override fun onCleared() {
        // If nothing has used the BLoC yet, this call resolves it from Koin first.
        bloc.onCleared()
        super.onCleared()
    }

    fun getTripState() = bloc.getTripState()

    fun isReady() = bloc.isReady()

    /**
     * The first use by any member triggers the synchronized lazy Koin lookup.
     */
    private val bloc: DriveOverviewBLoC
        get() = blocDelegate.value
}
