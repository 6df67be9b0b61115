/*
 * Android helpers for checking and watching connectivity, opening URLs, passing lists of
 * Serializable through Intent extras, and comparing Dates by calendar day or by clock time.
 * putSerializableList and getSerializableList must use the same key scheme from lengthKey and
 * itemKey, and the length entry is what marks a list as stored. observeConnectivity calls
 * isNetworkConnected for each value it emits.
 */
package org.lorvalia.android.common.extension

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import org.lorvalia.android.R

val Context.isNetworkConnected: Boolean get() {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
    // No active network counts as offline.
    return activeNetwork != null && activeNetwork.isConnected
}

fun Context.observeConnectivity(): Observable<Boolean> {
    return Observable
            .create<Boolean> { emitter ->
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        // The broadcast intent is not read and the state is queried again, so
                        // repeated broadcasts can emit the same value twice.
                        emitter.onNext(isNetworkConnected)
                    }
                }
                registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                emitter.setCancellable {
                    unregisterReceiver(receiver)
                }
            }
            .startWith(isNetworkConnected)
}

fun Context.openCustomTab(url: String) {
    val customTabIntent = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(this, R.color.white))
            .build()
    customTabIntent.launchUrl(this, Uri.parse(url))
}

// Opens the url in whatever app handles it, usually the browser.
fun openUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun Intent.putSerializableList(key: String, extra: List<Serializable>) {
    // The size goes under key_length and each item under key_itemN, so key "ids" with two items
    // writes ids_length=2, ids_item0 and ids_item1.
    putExtra(lengthKey(key), extra.size)
    for ((i, value) in extra.withIndex()) {
        putExtra(itemKey(key, i), value)
    }
}

fun <T : Serializable> Bundle.getSerializableList(key: String): List<T>? {
    // Null means no list was stored under this key; a stored empty list comes back as an empty
    // list.
    if (containsKey(lengthKey(key))) {
        val size = getInt(lengthKey(key))
        return (0 until size).map {
            @Suppress("UNCHECKED_CAST")
            getSerializable(itemKey(key, it)) as T
        }
    } else {
        return null
    }
}

private fun lengthKey(key: String) = key + "_length"

private fun itemKey(key: String, i: Int) = key + "_item" + i

fun isSameDay(first: Date, second: Date): Boolean {
    val firstCal = Calendar.getInstance().applyDate(first)
    val secondCal = Calendar.getInstance().applyDate(second)
    // Both dates are read in the default time zone, and both the day of year and the year must
    // match.
    return firstCal[Calendar.DAY_OF_YEAR] == secondCal[Calendar.DAY_OF_YEAR] && firstCal[Calendar.YEAR] == secondCal[Calendar.YEAR]
}

fun isSameHourAndMinute(first: Date, second: Date): Boolean {
    val firstCal = Calendar.getInstance().applyDate(first)
    val secondCal = Calendar.getInstance().applyDate(second)
    // The date part is ignored, so 09:15 on a Monday matches 09:15 on a Friday; seconds are not
    // compared.
    return firstCal[Calendar.HOUR_OF_DAY] == secondCal[Calendar.HOUR_OF_DAY] && firstCal[Calendar.MINUTE] == secondCal[Calendar.MINUTE]
}
