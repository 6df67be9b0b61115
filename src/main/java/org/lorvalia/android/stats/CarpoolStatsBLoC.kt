package org.lorvalia.android.stats

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.common.Result
import org.lorvalia.android.history.service.TripHistoryService
import org.lorvalia.android.stats.ui.CarpoolStatsAction
import org.lorvalia.android.stats.ui.CarpoolStatsState
import org.lorvalia.android.stats.ui.TimeSpanAction
import java.util.Date

/**
 * Each chosen time span loads the user's past rides and turns them into the stats of that span
 * (loading until they are in; a failed load leaves the list empty).
 */
class CarpoolStatsBLoC(private val historyService: TripHistoryService) {

    private val disposables = CompositeDisposable()

    fun connect(actions: Observable<CarpoolStatsAction>, states: Observer<CarpoolStatsState>) {
        disposables += actions.ofType<TimeSpanAction.TimeSpanSelection>()
                .switchMap { selection ->
                    historyService.fetchTrips().toObservable()
                            .map { result ->
                                val trips = (result as? Result.Success)?.data
                                CarpoolStatsState(trips?.let { CarpoolStatsCalculator(Date()).items(it, selection.timeSpan) } ?: emptyList(), false)
                            }
                            .startWith(CarpoolStatsState(emptyList(), true))
                }
                .subscribe { states.onNext(it) }
    }

    fun dispose() = disposables.clear()
}
