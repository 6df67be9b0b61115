package org.lorvalia.android.wallet.topup

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.webkit.WebViewClient
import io.reactivex.Maybe
import org.lorvalia.android.wallet.model.TopUpPaytmResponse
import rx_activity_result2.RxActivityResult

/**
 * Paytm's payment page for a top-up, in a web view: the top-up's parameters are posted to the
 * page's url. When the payment is done the page sends the browser to the CALLBACK_URL named in
 * the parameters; the screen then finishes with RESULT_OK. Leaving it in any other way gives no
 * result.
 */
class PaytmTopUpWebViewScreenActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_RESPONSE = "top_up_paytm_response"

        /**
         * Emits once when the payment page reports the payment done; completes empty otherwise.
         */
        fun start(activity: AppCompatActivity, response: TopUpPaytmResponse): Maybe<Unit> =
                RxActivityResult.on(activity)
                        .startIntent(Intent(activity, PaytmTopUpWebViewScreenActivity::class.java)
                                .putExtra(EXTRA_RESPONSE, response))
                        .filter { it.resultCode() == Activity.RESULT_OK }
                        .firstElement()
                        .map { Unit }
    }

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val response = intent.getSerializableExtra(EXTRA_RESPONSE) as TopUpPaytmResponse
        val callbackUrl = Uri.parse("?" + response.paramString).getQueryParameter("CALLBACK_URL")
        webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (callbackUrl != null && url.startsWith(callbackUrl)) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        webView.postUrl(response.url, response.paramString.toByteArray())
    }
}
