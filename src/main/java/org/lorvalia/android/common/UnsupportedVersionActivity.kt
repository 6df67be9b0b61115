package org.lorvalia.android.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.widget.LoadingView

/**
 * Shown when the backend no longer serves this version of the app. Its only way forward is the
 * store page; back leaves the app.
 */
class UnsupportedVersionActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }

        private fun createIntent(context: Context): Intent =
            Intent(context, UnsupportedVersionActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    /**
     * Set by UnsupportedVersionMembersInjector in onCreate; the store addresses come from it.
     */
    @Inject
    lateinit var remoteConfig: RemoteConfigManager
    private val loadingView: LoadingView by bindView(R.id.loading_view)
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unsupported_version_layout)
        (application as App).component.inject(this)

        loadingView.showEmptyView(R.drawable.ic_system_update_white_40dp, getString(R.string.unsupported_version_screen_title),
            getString(R.string.unsupported_version_screen_description), R.string.unsupported_version_screen_action)
        disposables += loadingView.emptyActionEvents().subscribe { openStore() }
    }

    /**
     * The store app's page, or the store's web page where no app handles the market address.
     */
    private fun openStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(remoteConfig.getString("config_market_uri"))))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(remoteConfig.getString("config_web_uri"))))
        }
    }

    override fun onBackPressed() {
        finishAffinity()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
