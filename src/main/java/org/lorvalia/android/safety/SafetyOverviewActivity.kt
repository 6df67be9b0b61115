/*
 * Shows a paged safety overview with an account-verification button, wired in a loop with
 * SafetyOverviewViewModel. Button clicks become SafetyOverviewAction values pushed into a subject
 * the view model takes through bindActions. The view model answers on stateStream, which sets the
 * button's text and enabled flag, and on effectsStream, which opens government ID verification or
 * turns the pager to a page. One lifecycle disposable holds every subscription until onDestroy.
 */
package org.lorvalia.android.safety

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.Button
import com.jakewharton.rxbinding2.view.clicks
import com.pixelcan.inkpageindicator.InkPageIndicator
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.lorvalia.android.Navigator
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.applyEnterTransition
import org.lorvalia.android.common.extension.applyExitTransition
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.isTablet
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign

class SafetyOverviewActivity : AppCompatActivity() {

    companion object {
        /**
         * The context must be an Activity, because the enter transition is applied by casting it.
         */
        fun start(context: Context) {
            context.startActivity(createIntent(context))
            (context as Activity).applyEnterTransition()
        }

        fun createIntent(context: Context): Intent = Intent(context, SafetyOverviewActivity::class.java)
    }

    private val lifecycleDisposable = CompositeLifecycleDisposable(this)
    /**
     * Carries user intents to the view model; a PublishSubject passes on only events emitted after
     * a subscriber attaches.
     */
    private val actions = PublishSubject.create<SafetyOverviewAction>()
    private val navigator by inject<Navigator>()

    private val appBarLayout by bindView<AppBarLayout>(R.id.appbar_safety_overview)
    private val toolbar by bindView<Toolbar>(R.id.toolbar_safety_overview)
    private val viewPager by bindView<ViewPager>(R.id.view_pager)
    private val indicator by bindView<InkPageIndicator>(R.id.view_pager_indicator)
    private val buttonVerifyAccount by bindView<Button>(R.id.button_verify_account)

    /**
     * ViewModelProviders returns the same instance across configuration changes, so state outlives
     * rotation.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(SafetyOverviewViewModel::class.java) }

    private val adapter by lazy { SafetyOverviewAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.safety_overview_activity)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Clearing the outline provider removes the app bar's elevation shadow on tablets.
        if (isTablet()) appBarLayout.outlineProvider = null

        lifecycleDisposable += buttonVerifyAccount.clicks()
                .subscribe {
                    actions.onNext(SafetyOverviewAction.VerifyAccount)
                }

        // The pager gets its adapter before the view model is bound, so it is ready when the first
        // state or effect arrives.
        setupViewPager()

        // Actions are bound before subscribing to the outputs.
        viewModel.bindActions(actions)
        lifecycleDisposable += viewModel.stateStream.subscribe {
            renderState(it)
        }

        lifecycleDisposable += viewModel.effectsStream.subscribe {
            handleEffect(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; the returned
        // value still comes from the superclass.
        if (item != null && item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun renderState(state: SafetyOverviewState) {
        setButtonEnabled(state.buttonEnabled)
        setButtonText(state.buttonText)
    }

    /**
     * Each effect is a one-off event, kept apart from the state that drives the button.
     */
    private fun handleEffect(effect: SafetyOverviewEffect) {
        when (effect) {
            is SafetyOverviewEffect.LaunchGovernmentIdVerification -> navigator.launchGovernmentIdVerification(this)
            is SafetyOverviewEffect.ShowPage -> adapter.showPage(effect.page)
        }
    }

    private fun setButtonText(@StringRes textRes: Int) {
        buttonVerifyAccount.text = getString(textRes)
    }

    private fun setButtonEnabled(enabled: Boolean) {
        buttonVerifyAccount.isEnabled = enabled
    }

    /**
     * Every path that closes the screen, including the up arrow, plays the exit transition.
     */
    override fun finish() {
        super.finish()
        applyExitTransition()
    }

    override fun onDestroy() {
        // Disposing before super stops the streams from reaching views that are being torn down.
        lifecycleDisposable.dispose()
        super.onDestroy()
    }

    private fun setupViewPager() {
        viewPager.adapter = adapter
        indicator.setViewPager(viewPager)
    }
}
