/*
 * Turns a Google Play services availability code, passed as an extra, into a blocking screen. When
 * GoogleApiAvailability calls the code user-resolvable, the library's error dialog is shown, and
 * closing it in any way ends in finishAffinity. Any other code shows a static title and
 * description instead. Back also calls finishAffinity.
 */
package org.lorvalia.android.blockingDialogs.playService

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import timber.log.Timber
import com.google.android.gms.common.GoogleApiAvailability
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.widget.LoadingView

class PlayServiceActivity : AppCompatActivity() {

    companion object {

        /**
         * Request code handed to getErrorDialog for any activity the dialog launches.
         */
        private var requestCode = 12

        private var resultCodeExtra: String = "ResultCode"

        fun start(context: Context, resultCode: Int) {
            context.startActivity(createIntent(context, resultCode))
        }

        private fun createIntent(context: Context, resultCode: Int): Intent =
            Intent(context, PlayServiceActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .apply {
                    putExtra(resultCodeExtra, resultCode)
                }
    }

    private val loadingView: LoadingView by bindView(R.id.loading_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.play_service_layout)
        // A missing extra reads as -1, which is not one of the user-resolvable codes, so the
        // static screen is shown.
        val resultCode = intent.getIntExtra(resultCodeExtra, -1)
        checkPlayServices(resultCode)
    }

    override fun onBackPressed() {
        // Super is skipped, and finishAffinity closes this activity together with the task's
        // activities below it that share its affinity.
        finishAffinity()
    }

    private fun checkPlayServices(resultCode: Int) {
        val gApi = GoogleApiAvailability.getInstance()
        if (gApi.isUserResolvableError(resultCode)) {
            Timber.d("checkPlayServices isUserResolvableError")
            showErrorDialog(gApi, resultCode)
        } else {
            val title = getString(R.string.play_service_screen_title)
            val description = getString(R.string.play_service_screen_description)
            loadingView.showEmptyView(R.drawable.ic_android_white_40dp, title, description)
        }
    }

    private fun showErrorDialog(gApi: GoogleApiAvailability, resultCode: Int) {
        val errorDialog =
            gApi.getErrorDialog(this, resultCode, requestCode, DialogInterface.OnCancelListener { _ -> finishAffinity() })
        // Dismiss also fires after a cancel. setOnCancelListener replaces the listener given to
        // getErrorDialog, and each path calls finishAffinity.
        errorDialog.setOnDismissListener {
            finishAffinity()
        }
        errorDialog.setOnCancelListener {
            finishAffinity()
        }
        errorDialog.show()
    }
}
