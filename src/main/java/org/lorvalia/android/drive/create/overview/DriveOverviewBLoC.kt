package org.lorvalia.android.drive.create.overview

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.drive.create.common.DriveOverviewTripState

/** What the overview's screen asks for. */
sealed class DriveOverviewAction {
    object Submit : DriveOverviewAction()
    object Back : DriveOverviewAction()
}

/** What the overview's screen shows. */
sealed class DriveOverviewViewEvent {
    data class ShowTrip(val tripState: DriveOverviewTripState) : DriveOverviewViewEvent()
}

/** What the overview's screen does once: hand the ride on, or close. */
sealed class DriveOverviewEffect {
    data class Result(val tripState: DriveOverviewTripState) : DriveOverviewEffect()
    object Close : DriveOverviewEffect()
}

/**
 * Holds the ride the overview shows. A first bind (boot) takes the given state; a screen bound
 * again keeps the state held. A submit hands the held state on, back closes.
 */
class DriveOverviewBLoC {

    private var tripState: DriveOverviewTripState? = null
    private val disposables = CompositeDisposable()

    fun bind(
        boot: Boolean,
        tripState: DriveOverviewTripState?,
        actions: Observable<DriveOverviewAction>,
        effects: Observer<DriveOverviewEffect>,
        viewEvents: Observer<DriveOverviewViewEvent>
    ) {
        // Drops the previous screen's actions, so a rebound screen never acts twice.
        disposables.clear()
        if (boot || this.tripState == null) {
            this.tripState = tripState
        }
        this.tripState?.let { viewEvents.onNext(DriveOverviewViewEvent.ShowTrip(it)) }
        disposables += actions.subscribe { action ->
            when (action) {
                DriveOverviewAction.Submit -> this.tripState?.let { effects.onNext(DriveOverviewEffect.Result(it)) }
                DriveOverviewAction.Back -> effects.onNext(DriveOverviewEffect.Close)
            }
        }
    }

    fun getTripState(): DriveOverviewTripState? = tripState

    /** The ride can be handed on once it has both ends and a route between them. */
    fun isReady(): Boolean = tripState?.let {
        it.originLocation != null && it.destinationLocation != null && it.selectedRoute != null
    } ?: false

    fun onCleared() = disposables.clear()
}
