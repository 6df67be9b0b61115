package org.lorvalia.android

import android.app.Activity
import android.os.Bundle

/**
 * Receives the app's links (carpool://carpool.example/...) and hands them to the dispatcher,
 * which opens the screen the link names.
 */
class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeepLinkDispatcher(AppDeepLinkParser()).dispatch(this)
        finish()
    }
}
