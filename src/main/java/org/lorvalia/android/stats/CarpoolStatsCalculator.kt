/*
 * Computes the stats cards from a list of trips and a fixed "now". It splits the trips into the
 * chosen span and the span before it, then derives kilometres from great-circle distances and CO2
 * and trees from those kilometres. Money comes from each ride's role, co-carpoolers from
 * invitations, and seat use from the rides driven. Each figure is paired with a percentage change
 * and a colour against the earlier span, while overall progress always covers every trip given.
 */
package org.lorvalia.android.stats

import org.lorvalia.android.R
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The stats of a time span from the user's past rides, each compared with the span before it: a
 * week or a month against the one before; all time against all time up to a month ago.
 */
class CarpoolStatsCalculator(private val now: Date) {

    fun items(trips: List<Trip>, timeSpan: CarpoolStatsTimeSpan): List<CarpoolStatsItem> {
        val days = if (timeSpan == CarpoolStatsTimeSpan.WEEK) 7L else 30L
        val start = now.time - TimeUnit.DAYS.toMillis(days)
        // With WEEK and now at day 14, current holds trips after day 7, and previous holds trips
        // after day 0 up to and including day 7.
        val current = if (timeSpan == CarpoolStatsTimeSpan.TOTAL) trips else trips.filter { it.time.time > start }
        // A trip exactly at start falls into previous, not current; for TOTAL the 30-day value
        // only sets this cutoff.
        val previous = if (timeSpan == CarpoolStatsTimeSpan.TOTAL) trips.filter { it.time.time <= start }
                else trips.filter { it.time.time <= start && it.time.time > start - TimeUnit.DAYS.toMillis(days) }
        val caption = when (timeSpan) {
            CarpoolStatsTimeSpan.WEEK -> R.string.stats_time_span_week
            CarpoolStatsTimeSpan.MONTH -> R.string.stats_time_span_month
            CarpoolStatsTimeSpan.TOTAL -> R.string.stats_time_span_total
        }
        val km = km(current)
        val co2 = co2Kg(km)
        // toInt truncates: 400 km gives 400 * 0.12 = 48 kg, and 48 / 22 ≈ 2.18 gives 2 trees.
        val trees = (co2 / KG_CO2_PER_TREE).toInt()
        val cash = cashCents(current)
        val carpoolers = carpoolers(current)
        val previousCarpoolers = carpoolers(previous)
        val (co2Difference, co2Color) = difference(co2, co2Kg(km(previous)))
        val (cashDifference, cashColor) = difference(cash.toDouble(), cashCents(previous).toDouble())
        val (totalDifference, totalColor) = difference(carpoolers.sumBy { it.carpoolCount }.toDouble(), previousCarpoolers.sumBy { it.carpoolCount }.toDouble())
        val (uniqueDifference, uniqueColor) = difference(carpoolers.size.toDouble(), previousCarpoolers.size.toDouble())
        val (occupied, offered) = capacity(current)
        val (capacityDifference, capacityColor) = difference(occupied, capacity(previous).first)
        // The currency symbol comes from the first trip's driverGets; with no trips it is empty.
        val symbol = trips.firstOrNull()?.driverGets?.currencySymbol ?: ""
        // The cash text divides cents by 100 as integers, so 1250 cents with symbol "$" shows as
        // "$ 12".
        return listOf(
                CarpoolStatsItem.SharedKmStats(current.isEmpty(), km(previous).toFloat(), km.toFloat(), caption),
                CarpoolStatsItem.TopCoCarpoolerStats(carpoolers.isEmpty(), carpoolers.size.toString(), carpoolers.sumBy { it.carpoolCount }.toString(),
                        totalDifference, null, totalColor, uniqueDifference, null, uniqueColor, caption, carpoolers.take(3)),
                CarpoolStatsItem.Co2SavedStats(current.isEmpty(), co2, trees, trees.coerceAtMost(MAX_TREES), co2Difference, null, co2Color, caption),
                CarpoolStatsItem.CashSavedStats(cash, "$symbol ${cash / 100}", cashDifference, null, cashColor),
                CarpoolStatsItem.OverallProgressStats(trips.isEmpty(), listOf(
                        OverallProgressItem(OverallProgressItemType.CARPOOL_SHARED, trips.size.toDouble()),
                        OverallProgressItem(OverallProgressItemType.CO2_SAVED, co2Kg(km(trips))),
                        OverallProgressItem(OverallProgressItemType.CASH_SAVED, cashCents(trips).toDouble()))),
                CarpoolStatsItem.AvgUsedCapacityStats("%.1f".format(occupied), "%.1f".format(capacity(current).second),
                        capacityDifference, null, capacityColor, null, caption))
    }

    /**
     * The sum of direct great-circle distances from each trip's origin to its destination, not the
     * route driven.
     */
    private fun km(trips: List<Trip>): Double = trips.sumByDouble { distanceKm(it.origin, it.destination) }

    // The CO2 a car doesn't emit for the kilometres shared.
    private fun co2Kg(km: Double) = km * KG_CO2_PER_KM

    // What the user got as a driver and didn't pay for a car of their own as a passenger.
    private fun cashCents(trips: List<Trip>) = trips.sumBy { if (it.role == TripRole.DAX) it.driverGets.amountCents else it.passengerPays.amountCents }

    // The other party of each of the ride's invitations: a driver's passengers, a passenger's driver.
    private fun carpoolers(trips: List<Trip>): List<Carpooler> = trips
            .flatMap { trip -> trip.invitations.map { it.user } }
            .groupBy { it.id }
            .map { (id, users) -> Carpooler(id, users[0].firstName, users[0].avatarUrl, users.size) }
            .sortedByDescending { it.carpoolCount }

    // Average seats taken and offered on the rides the user drove.
    private fun capacity(trips: List<Trip>): Pair<Double, Double> {
        // Only rides whose role is DAX count as driven; the others add nothing to either average.
        val driven = trips.filter { it.role == TripRole.DAX }
        if (driven.isEmpty()) return 0.0 to 0.0
        // Two driven rides with 3 and 1 invitations and 4 seats each give 2.0 occupied and 4.0
        // offered.
        return driven.sumBy { it.invitations.size }.toDouble() / driven.size to driven.sumBy { it.seats }.toDouble() / driven.size
    }

    // The change against the span before, in percent, with its colour; nothing to compare: no text.
    private fun difference(current: Double, previous: Double): Pair<String, Int> {
        // A previous value of 0 would divide by zero, so it returns no text and grey.
        if (previous == 0.0) return "" to R.color.grey
        // Current 15 against previous 10 gives (5 / 10 * 100) = 50, so "+50 %" in the success
        // colour; a change of 0 also counts as success.
        val percent = ((current - previous) / previous * 100).roundToInt()
        return (if (percent >= 0) "+$percent %" else "$percent %") to (if (percent >= 0) R.color.success else R.color.error)
    }

    private fun distanceKm(from: Address, to: Address): Double {
        val lat1 = Math.toRadians(from.coordinate.latitude)
        val lat2 = Math.toRadians(to.coordinate.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(to.coordinate.longitude - from.coordinate.longitude)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        // Haversine formula with a mean Earth radius of 6371 km; one degree of latitude comes out
        // at about 111.2 km.
        return 2 * EARTH_RADIUS_KM * asin(sqrt(a))
    }

    private companion object {
        const val EARTH_RADIUS_KM = 6371.0
        const val KG_CO2_PER_KM = 0.12
        const val KG_CO2_PER_TREE = 22.0
        /**
         * Caps the number of trees passed for display, while the uncapped count is passed
         * alongside it.
         */
        const val MAX_TREES = 10
    }
}
