/*
 * Draws a view onto a white bitmap, writes it as a JPEG and emits the file's Uri once for each
 * subscription. SaveAction writes under the app's external pictures folder, and any other action
 * writes to the cache directory.
 */
package org.lorvalia.android.stats

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.View
import io.reactivex.Observable
import org.lorvalia.android.stats.ui.CarpoolStatsAction
import org.lorvalia.android.stats.ui.ExportAction
import java.io.File

/**
 * Draws the stats into a JPEG: kept among the user's pictures to save, in the cache to share.
 */
class ShareStatsViewHelper(private val context: Context) {

    fun exportStats(view: View, action: CarpoolStatsAction): Observable<Uri> = Observable.fromCallable {
        // A view with 0 width or height, as before layout, still gets a 1 by 1 bitmap instead of a
        // size that createBitmap rejects.
        val bitmap = Bitmap.createBitmap(Math.max(view.width, 1), Math.max(view.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // JPEG has no alpha, so this white fill decides what the view's transparent parts become.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        val dir = if (action is ExportAction.SaveAction) context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!! else context.cacheDir
        // The millisecond timestamp gives each export its own file name.
        val file = File(dir, "carpool_stats_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        Uri.fromFile(file)
    }
}
