/*
 * Shows one card per CarpoolStatsItem followed by a single export row, and turns share and save
 * clicks into ExportAction events that callers read from actions(). submitList replaces the whole
 * list and rebinds every row. Layout resource ids double as view types, so one inflate call serves
 * both row kinds.
 */
package org.lorvalia.android.stats.ui.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.stats.CarpoolStatsItem
import org.lorvalia.android.stats.ui.ExportAction
import org.lorvalia.android.stats.ui.view.SharedKmView

/** One card a stat, then a row with share and save, whose clicks it tells as export actions. */
class CarpoolStatsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A PublishSubject passes on only the clicks made while someone is subscribed; earlier clicks
     * are lost.
     */
    private val actions = PublishSubject.create<ExportAction>()
    private var items: List<CarpoolStatsItem> = emptyList()

    fun actions(): Observable<ExportAction> = actions

    fun submitList(items: List<CarpoolStatsItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The export row exists only when there are items. An empty list gives 0 rows, and three items
     * give 4 rows, with the export row at position 3.
     */
    override fun getItemCount() = if (items.isEmpty()) 0 else items.size + 1

    /**
     * A position equal to items.size is the one slot past the last item, which getItemCount adds
     * for the export row.
     */
    override fun getItemViewType(position: Int) = if (position == items.size) R.layout.carpool_stats_export else R.layout.carpool_stats_item

    /**
     * The view type is a layout id, so it is inflated as it is. A plain holder is enough because
     * views are looked up at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == items.size) {
            // Every bind of the export row sets fresh listeners, and both listeners push to the
            // same subject.
            view.findViewById<View>(R.id.button_stats_share)!!.setOnClickListener { actions.onNext(ExportAction.ShareAction) }
            view.findViewById<View>(R.id.button_stats_save)!!.setOnClickListener { actions.onNext(ExportAction.SaveAction) }
            return
        }
        val context = view.context
        val title = view.findViewById<TextView>(R.id.text_stats_title)!!
        val value = view.findViewById<TextView>(R.id.text_stats_value)!!
        val difference = view.findViewById<TextView>(R.id.text_stats_difference)!!
        val sharedKm = view.findViewById<SharedKmView>(R.id.view_stats_shared_km)!!
        // Holders are reused across item kinds, so the km view and the difference text are reset
        // before each bind. Only the kinds that use them set them again.
        sharedKm.visibility = View.GONE
        difference.text = ""
        when (val item = items[position]) {
            is CarpoolStatsItem.SharedKmStats -> {
                title.text = context.getString(R.string.stats_shared_km, context.getString(item.timeSpanCaption))
                // toInt cuts the km value to a whole number, so 12.9 shows as 12.
                value.text = if (item.isEmpty) context.getString(R.string.stats_empty) else context.getString(R.string.stats_km, item.currentValue.toInt())
                sharedKm.visibility = View.VISIBLE
                sharedKm.setProgress(item.previousValue, item.currentValue)
            }
            is CarpoolStatsItem.TopCoCarpoolerStats -> {
                title.text = context.getString(R.string.stats_co_carpoolers, context.getString(item.timeSpanCaption))
                value.text = if (item.isEmpty) context.getString(R.string.stats_empty)
                        else context.getString(R.string.stats_co_carpoolers_value, item.unique, item.total, item.carpoolers.joinToString { it.name })
                showDifference(difference, item.differenceTotal, item.differenceTotalColor)
            }
            is CarpoolStatsItem.Co2SavedStats -> {
                title.text = context.getString(R.string.stats_co2, context.getString(item.timeSpanCaption))
                value.text = if (item.isEmpty) context.getString(R.string.stats_empty) else context.getString(R.string.stats_co2_value, item.valueInKgs, item.recoveredTrees)
                showDifference(difference, item.difference, item.differenceColor)
            }
            is CarpoolStatsItem.CashSavedStats -> {
                title.text = context.getString(R.string.stats_cash)
                value.text = item.currentValueFormatted
                showDifference(difference, item.difference, item.differenceColor)
            }
            is CarpoolStatsItem.OverallProgressStats -> {
                title.text = context.getString(R.string.stats_overall)
                // Each overall total gets its own line, formatted with the enum name of its type
                // and its value.
                value.text = if (item.isEmpty) context.getString(R.string.stats_empty)
                        else item.overallProgress.joinToString("\n") { context.getString(R.string.stats_overall_value, it.type.name, it.value) }
            }
            is CarpoolStatsItem.AvgUsedCapacityStats -> {
                title.text = context.getString(R.string.stats_capacity, context.getString(item.timeSpanCaption))
                value.text = context.getString(R.string.stats_capacity_value, item.occupied, item.offered)
                showDifference(difference, item.difference, item.differenceColor)
            }
        }
    }

    private fun showDifference(view: TextView, text: String, color: Int) {
        view.text = text
        // color is a color resource id, which is resolved against the view's context before use.
        view.setTextColor(ContextCompat.getColor(view.context, color))
    }
}
