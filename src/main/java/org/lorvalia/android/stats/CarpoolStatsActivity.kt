/*
 * Shows carpool statistics in a list and lets the user export them as a shared image. On creation
 * it sends each time span selection into an action stream that the view model consumes. It renders
 * every state the view model emits by submitting list items and toggling a loading dialog. Export
 * actions from the adapter are paired with the latest distinct time span, gated on storage
 * permission, tracked, turned into an image URI by a helper, and passed to a share chooser. Every
 * subscription goes into one lifecycle container that is disposed in onDestroy.
 */
package org.lorvalia.android.stats

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.slideIn
import org.lorvalia.android.common.extension.slideOut
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.stats.ui.CarpoolStatsAction
import org.lorvalia.android.stats.ui.CarpoolStatsState
import org.lorvalia.android.stats.ui.CarpoolStatsViewModel
import org.lorvalia.android.stats.ui.ExportAction
import org.lorvalia.android.stats.ui.ExportAction.SaveAction
import org.lorvalia.android.stats.ui.ExportAction.ShareAction
import org.lorvalia.android.stats.ui.TimeSpanAction.TimeSpanSelection
import org.lorvalia.android.stats.ui.TimeSpanSelectionHolder
import org.lorvalia.android.stats.ui.adapter.CarpoolStatsAdapter

class CarpoolStatsActivity : AppCompatActivity() {

    private val eventTracker: EventTracker by inject()
    private val shareStatsViewHelper: ShareStatsViewHelper by inject()
    private val lifecycleDisposable = CompositeLifecycleDisposable(this)
    /**
     * Channel from the view to the view model; only time span selections are pushed into it here,
     * while export actions bypass it.
     */
    private val actionsSubject = PublishSubject.create<CarpoolStatsAction>()
    private val toolbar: Toolbar by bindView(R.id.toolbar_stats)
    private val timeSpanContainer: View by bindView(R.id.widget_stats_time_span)
    private val recyclerView: RecyclerView by bindView(R.id.recycler_view_stats)
    private val loadingDialog by lazy { LoadingDialog(this) }
    private val timeSpanHolder by lazy { TimeSpanSelectionHolder(timeSpanContainer) }
    private var adapterCarpoolStats = CarpoolStatsAdapter()
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(CarpoolStatsViewModel::class.java)
    }

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.carpool_stats_activity)
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        timeSpanHolder.init()
        setupRecyclerView()

        // Bound before any selection is pushed, because a PublishSubject delivers nothing to
        // observers that attach later.
        viewModel.bindActions(actionsSubject)
        lifecycleDisposable += viewModel.observeStates().subscribe { render(it) }

        // share() lets both the forwarding subscription and the distinct stream below use one
        // subscription to the widget.
        val timeSpanSelection = timeSpanHolder.selections()
                .observeOn(AndroidSchedulers.mainThread())
                .share()

        lifecycleDisposable += timeSpanSelection.subscribe { actionsSubject.onNext(TimeSpanSelection(it)) }

        // Repeated equal selections are collapsed, so the export pairing below sees only real
        // changes of span.
        val distinctSelection = timeSpanSelection.distinctUntilChanged()
        // withLatestFrom emits only after the span stream has produced a value, so an export
        // tapped before any selection arrives is dropped rather than paired with no span.
        lifecycleDisposable += adapterCarpoolStats.actions()
                .withLatestFrom(distinctSelection, BiFunction<ExportAction, CarpoolStatsTimeSpan, Pair<ExportAction, CarpoolStatsTimeSpan>> { action, span -> action to span })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (action, span) ->
                    exportStats(action, span)
                }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The home button routes through here, so the slide-out transition runs on that exit path too.
     */
    override fun finish() {
        super.finish()
        slideOut()
    }

    override fun onDestroy() {
        // Disposed before super so no subscription can call render or exportStats on a destroyed
        // activity.
        lifecycleDisposable.dispose()
        super.onDestroy()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapterCarpoolStats
    }

    private fun render(state: CarpoolStatsState) {
        submitItems(state.items)
        toggleLoading(state.loading)
    }

    private fun exportStats(action: CarpoolStatsAction, timeSpan: CarpoolStatsTimeSpan) {
        // Each export adds its own subscription to the lifecycle container; a denied permission
        // emits false, which the filter drops, so nothing is tracked or exported.
        lifecycleDisposable += RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .filter { granted -> granted }
                .doOnNext {
                    // Tracking happens only after the grant and before the image is built; an
                    // action that is neither share nor save skips tracking but is still exported.
                    when (action) {
                        is ShareAction -> eventTracker.stats().share(timeSpan)
                        is SaveAction -> eventTracker.stats().save(timeSpan)
                    }
                }
                .flatMap { shareStatsViewHelper.exportStats(recyclerView, action) }
                .subscribe { shareImage(it) }
    }

    private fun toggleLoading(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun submitItems(items: List<CarpoolStatsItem>) {
        adapterCarpoolStats.submitList(items)
    }

    private fun showLoading() {
        loadingDialog.showProgress()
    }

    private fun hideLoading() {
        loadingDialog.hideProgress()
    }

    /**
     * The read-URI flag lets whichever app the user picks in the chooser open the exported image.
     */
    private fun shareImage(imageUri: Uri) {
        val intent = Intent()

        intent.action = Intent.ACTION_SEND
        intent.type = "image/jpeg"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)

        startActivity(Intent.createChooser(intent, getString(R.string.drawer_share)))
    }

    companion object {

        /**
         * The context must be an Activity, since the cast for the slide-in transition fails
         * otherwise.
         */
        fun start(context: Context) {
            context.startActivity(createIntent(context))
            (context as Activity).slideIn()
        }

        /**
         * Builds the launch intent alone, without the slide-in transition that start adds.
         */
        fun createIntent(context: Context): Intent = Intent(context, CarpoolStatsActivity::class.java)
    }
}
