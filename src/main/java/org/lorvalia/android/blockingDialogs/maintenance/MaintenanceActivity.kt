/*
 * Shows a blocking maintenance screen that leaves for the entry screen once the presenter reports
 * success. onCreate builds the component, injects the presenter and then attaches the view, and
 * onDestroy detaches it. The screen is an icon, a title and a description. The description comes
 * from the "error" extra and falls back to a default string.
 */
package org.lorvalia.android.blockingDialogs.maintenance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.EntryActivity
import org.lorvalia.android.R
import org.lorvalia.android.blockingDialogs.component.BlockingDialogsComponentImpl
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.widget.LoadingView

class MaintenanceActivity : AppCompatActivity(), MaintenanceScreenPresenter.View2 {

    companion object {
        fun start(context: Context, error: String?) {
            context.startActivity(createIntent(context, error))
        }

        /**
         * Clear-top with single-top reuses a running instance instead of stacking a new one, and
         * new-task lets a non-activity context start it.
         */
        private fun createIntent(context: Context, error: String?): Intent =
            Intent(context, MaintenanceActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .apply {
                    putExtras(Bundle().apply {
                        putString("error", error)
                    })
                }
    }

    @Inject
    lateinit var presenter: MaintenanceScreenPresenter
    private val loadingView: LoadingView by bindView(R.id.loading_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maintenance_layout)
        // Injection must come before attachView, because presenter is lateinit and reading it
        // earlier throws.
        BlockingDialogsComponentImpl.builder()
            .appComponent((application as App).component)
            .build()
            .inject(this)
        presenter.attachView(this)

        // A null error, or an intent with no extras, shows the default description.
        val description = intent.extras?.getString("error", null)
            ?: getString(R.string.maintenance_screen_default_description)
        val title = getString(R.string.maintenance_screen_title)
        loadingView.showEmptyView(R.drawable.ic_build_white_24dp, title, description)
    }

    /**
     * Finishing here keeps Back on the entry screen from returning to maintenance.
     */
    override fun navigateToEntry() {
        finish()
        EntryActivity.start(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity also closes the task's activities below this one that share its affinity,
        // so Back exits instead of revealing them.
        finishAffinity()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
