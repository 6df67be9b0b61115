/*
 * Shows a survey web page in a WebView, started with a survey id and URL carried as intent extras.
 * Each load resets an error flag and appends the current user's id as a uuid query parameter
 * before loading. The WebViewClient callbacks set that flag on load errors or error URLs. When a
 * page finishes, the view is either shown, or hidden while a dialog offers a retry or closes the
 * screen. Navigating to a completed-survey URL marks the id completed and finishes the activity,
 * and a repeat start reuses the running instance through onNewIntent.
 */
package org.lorvalia.android.survey

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.koin.android.ext.android.inject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.dialog.InformationDialog
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.service.UserService

class SurveyActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, id: String, url: String): Intent {
            val intent = Intent(context, SurveyActivity::class.java)
            writeSurveyUrl(intent, url)
            writeSurveyId(intent, id)
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking another, so
            // its onNewIntent receives these extras.
            return intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }

        fun start(context: Context, id: String, url: String) {
            context.startActivity(createIntent(context, id, url))
        }

        /**
         * Each reader must use the same key as its writer; getStringExtra returns null when the
         * extra is absent.
         */
        private fun readSurveyUrl(intent: Intent) = intent.getStringExtra("org.lorvalia.android.extras.SURVEY_URL")
        private fun writeSurveyUrl(intent: Intent, url: String) {
            intent.putExtra("org.lorvalia.android.extras.SURVEY_URL", url)
        }

        private fun readSurveyId(intent: Intent) = intent.getStringExtra("org.lorvalia.android.extras.SURVEY_ID")
        private fun writeSurveyId(intent: Intent, id: String) {
            intent.putExtra("org.lorvalia.android.extras.SURVEY_ID", id)
        }
    }

    /**
     * Set by the client callbacks and read in onPageFinished; only loadSurvey clears it, so an
     * error anywhere in a load cycle keeps the page hidden until a reload.
     */
    private var hasError = false

    private val userService: UserService by inject()
    private val surveyService: SurveyService by inject()
    private val webView: WebView by bindView(R.id.web)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.survey_activity)

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Forwards to the string overload so both callback paths share one routing decision.
            @TargetApi(VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                shouldOverrideUrlLoading(view, request.url.toString())

            // A completed survey is submitted; blocked URLs are swallowed without loading.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = when {
                // Returning true stops the WebView from loading the URL; the completion check runs
                // before the blocked check.
                isSurveyCompletedUrl(url) -> {
                    submitSurvey()
                    true
                }
                isBlockedUrl(url) -> true
                else -> super.shouldOverrideUrlLoading(view, url)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // The flag is acted on later, when onPageFinished fires for this load.
                hasError = true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (isErrorUrl(url)) {
                    hasError = true
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                if (hasError) {
                    // INVISIBLE hides the failed content but keeps its layout space while the
                    // dialog is up.
                    view.visibility = View.INVISIBLE
                    showInformationDialog()
                } else {
                    view.visibility = View.VISIBLE
                }
            }
        }

        loadSurvey()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // loadSurvey and submitSurvey read extras through getIntent(), so without this they would
        // keep using the old URL and id.
        setIntent(intent)
        loadSurvey()
    }

    private fun loadSurvey() {
        hasError = false

        // Blocks the calling thread until the current user is available; its id becomes the uuid
        // parameter, so a query a=1 with user id 42 becomes a=1&uuid=42.
        val user = userService.currentUser().blockingGet() as User
        val surveyUrl = readSurveyUrl(intent)

        val url = Uri.parse(surveyUrl).buildUpon()
            .appendQueryParameter("uuid", user.id)
            .build()
        webView.loadUrl(url.toString())
    }

    private fun showInformationDialog() {
        DeferredDialog(this).show()
            .subscribe { result ->
                when (result) {
                    // The primary button reruns the whole load, which clears hasError; any other
                    // result closes the screen.
                    InformationDialog.Result.BUTTON_PRIMARY -> loadSurvey()
                    else -> finish()
                }
            }
    }

    private fun submitSurvey() {
        // The !! throws if the id extra is absent; createIntent always writes it.
        val surveyId = readSurveyId(intent)!!
        surveyService.markCompleted(surveyId)

        finish()
    }
}
