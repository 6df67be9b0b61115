/*
 * Shared helpers: they turn a drawable resource into a bitmap, pick a user-facing message from a
 * throwable, format a LatLng, set a Calendar's time, send errors to Crashlytics and show a
 * DialogFragment. The functions keep no state, and each works only on its receiver and arguments.
 */
package org.lorvalia.android.common.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.v4.app.FragmentManager
import android.support.v4.app.DialogFragment
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.content.res.AppCompatResources
import com.apollographql.apollo.exception.ApolloNetworkException
import com.crashlytics.android.Crashlytics
import com.google.android.gms.maps.model.LatLng
import java.util.Calendar
import java.util.Date
import org.lorvalia.android.BuildConfig
import org.lorvalia.android.common.BackendException

fun Context.resourceToBitmap(@DrawableRes resId: Int): Bitmap {
    // The !! throws if the id resolves to no drawable. AppCompatResources also lets vector
    // resources load on older API levels.
    var vectorDrawable = AppCompatResources.getDrawable(this, resId)!!
    // Below Lollipop the drawable is wrapped and mutated, so setting its bounds here does not
    // change the state it shares with other drawables from the same resource.
    vectorDrawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) DrawableCompat.wrap(vectorDrawable).mutate() else vectorDrawable

    // The bitmap takes the drawable's intrinsic size, so a 24x24 px vector gives a 24x24 ARGB_8888
    // bitmap.
    val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
    vectorDrawable.draw(canvas)

    return bitmap
}

fun Throwable.getErrorMessage(context: Context): String? {
    // Only a BackendException yields text, taken from firstErrorMessage. Network errors and any
    // other throwable give null, so callers need their own fallback message.
    if (this !is BackendException && this !is ApolloNetworkException) return null

    return when(this) {
        is BackendException -> firstErrorMessage
        is ApolloNetworkException -> null
        else -> null
    }
}

fun LatLng.toCoordinateString(): String {
    // Gives "lat,lng" in default Double formatting with no space, for example 52.5,13.4.
    return "${this.latitude},${this.longitude}"
}

fun Calendar.applyDate(date: Date): Calendar = apply { time = date }

fun reportError(errorMessage: String) {
    // Wrapping the message in a RuntimeException lets it be logged as a non-fatal exception whose
    // stack trace points here.
    Crashlytics.logException(RuntimeException(errorMessage))
}

fun reportException(throwable: Throwable) {
    Crashlytics.logException(throwable)
}

fun DialogFragment.addFragment(fragmentManager: FragmentManager, tag: String) {
    // commit() schedules the transaction rather than running it at once, and it throws if called
    // after the activity state has been saved.
    fragmentManager.beginTransaction()
            .add(this, tag)
            .commit()
}

/*
 * True if the build type is 'release'.
 */
fun isReleaseBuild() = BuildConfig.BUILD_TYPE == "release"
