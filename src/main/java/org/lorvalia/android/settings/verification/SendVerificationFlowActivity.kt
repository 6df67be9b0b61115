/*
 * Hosts a multi-step verification flow: the launching Intent carries VerificationFlowParams, whose
 * steps become ViewPager pages through VerificationFlowPagerAdapter. Page actions are pushed into
 * a shared PublishSubject that the presenter subscribes to, and the presenter calls back into this
 * activity to advance the pager or to drive a loading dialog. Start it through the companion start
 * method so the params extra is present.
 */
package org.lorvalia.android.settings.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.settings.R
import org.lorvalia.android.user.model.UserVerificationType

class SendVerificationFlowActivity : AppCompatActivity(), SendVerificationFlowPresenter.View {

    private val presenter by inject<SendVerificationFlowPresenter>()

    private val toolbar: Toolbar by bindView(R.id.verification_flow_toolbar)

    private val pager: ViewPager by bindView(R.id.verification_flow_pager)

    /**
     * Created on first use, so the dialog exists only once an upload, success or error has to be
     * shown.
     */
    private val loadingDialog = lazy { LoadingDialog(this) }

    /**
     * The adapter pushes and the presenter reads; a PublishSubject does not replay, so actions
     * emitted before attach subscribes are lost.
     */
    private val adapterActions = PublishSubject.create<VerificationFlowAction>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verification_flow)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Throws if the activity was launched without the params extra, for example by an Intent
        // not built by start.
        val params = intent.getSerializableExtra(KEY_PARAMS) as VerificationFlowParams
        setTitle(params.titleRes)
        pager.adapter = VerificationFlowPagerAdapter(params.steps, adapterActions)
        // Attach runs after the adapter is set, so the presenter subscribes to the same subject
        // the adapter already holds.
        presenter.attach(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home) {
        finish()
        true
    } else super.onOptionsItemSelected(item)

    override fun onDestroy() {
        // Detaching before super.onDestroy lets the presenter drop its subscriptions while the
        // view is still valid.
        presenter.detach()
        super.onDestroy()
    }

    override fun actions(): Observable<VerificationFlowAction> = adapterActions

    override fun getVerificationType(): UserVerificationType {
        // Reads the extra again on each call instead of keeping the value cached in onCreate.
        val params = intent.getSerializableExtra(KEY_PARAMS) as VerificationFlowParams
        return params.type
    }

    override fun showNextStep() {
        // Moves one page forward with a smooth scroll; on the last page the pager keeps the index
        // within its page count.
        pager.setCurrentItem(pager.currentItem + 1, true)
    }

    override fun showUploading() {
        loadingDialog.value.showProgress(R.string.loading_dialog_title_uploading)
    }

    override fun showSuccessAndFinish() {
        // The activity closes only after the dialog reports that showing success is done.
        loadingDialog.value.showSuccess { finish() }
    }

    override fun showError(throwable: Throwable) {
        loadingDialog.value.showError(throwable)
    }

    companion object {
        private const val KEY_PARAMS = "org.lorvalia.android.extras.FLOW_PARAMS"

        fun start(context: Context, params: VerificationFlowParams) {
            context.startActivity(Intent(context, SendVerificationFlowActivity::class.java)
                    .putExtra(KEY_PARAMS, params))
        }
    }
}
