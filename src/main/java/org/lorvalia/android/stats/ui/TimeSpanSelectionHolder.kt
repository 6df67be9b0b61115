/*
 * Wraps the span radio group. init checks the week button, and selections emits the checked span
 * on subscription and again on every change, mapping button ids to CarpoolStatsTimeSpan.
 */
package org.lorvalia.android.stats.ui

import android.view.View
import android.widget.RadioGroup
import io.reactivex.Observable
import org.lorvalia.android.R
import org.lorvalia.android.stats.CarpoolStatsTimeSpan

/** The week / month / all-time switch above the stats; tells the checked span at once and on each change. */
class TimeSpanSelectionHolder(private val view: View) {

    /**
     * The group is looked up again on every access, so view must contain it whenever this is read.
     */
    private val group: RadioGroup get() = view.findViewById(R.id.radio_group_stats_time_span)!!

    fun init() {
        group.check(R.id.radio_stats_week)
    }

    /**
     * A RadioGroup keeps a single change listener, so only the newest subscription hears changes,
     * and disposing any subscription clears the listener.
     */
    fun selections(): Observable<CarpoolStatsTimeSpan> = Observable.create<Int> { emitter ->
        emitter.onNext(group.checkedRadioButtonId)
        group.setOnCheckedChangeListener { _, checkedId -> emitter.onNext(checkedId) }
        emitter.setCancellable { group.setOnCheckedChangeListener(null) }
    }.map {
        // Any id other than month and total becomes WEEK, including -1 when nothing is checked.
        when (it) {
            R.id.radio_stats_month -> CarpoolStatsTimeSpan.MONTH
            R.id.radio_stats_total -> CarpoolStatsTimeSpan.TOTAL
            else -> CarpoolStatsTimeSpan.WEEK
        }
    }
}
