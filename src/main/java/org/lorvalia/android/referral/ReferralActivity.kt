/*
 * Shows the referral screen: earned and pending money, pending invite count, and a button that
 * shares an invite link. The activity builds its own component and injects itself, then attaches
 * to the presenter, which drives every display call and decides when sharing is allowed. The
 * presenter pulls events from the activity through two streams, share clicks and retry taps from
 * the loading view. The presenter is detached in onDestroy, so it only talks to a live view.
 */
package org.lorvalia.android.referral

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import io.reactivex.Observable
import javax.inject.Inject
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getAppComponent
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.referral.branch.addReferrerMetadata
import org.lorvalia.android.referral.component.DaggerReferralComponent
import org.lorvalia.android.user.model.User

class ReferralActivity : AppCompatActivity(), ReferralPresenter.View {
    /**
     * Starting through start also runs the forward transition, but only when the given context is
     * an Activity.
     */
    companion object Navigator {
        fun start(context: Context) {
            context.startActivity(createIntent(context))
            (context as? Activity)?.transitionForward()
        }

        fun createIntent(context: Context): Intent = Intent(context, ReferralActivity::class.java)
    }

    /**
     * Both fields are filled by the inject call in onCreate and must not be read before it.
     */
    @Inject lateinit var presenter: ReferralPresenter
    @Inject lateinit var eventTracker: AnalyticsTracker

    val toolbar: Toolbar by bindView(R.id.referral_toolbar)
    private val ctaButton: View by bindView(R.id.referral_cta)
    private val descriptionText: TextView by bindView(R.id.referral_description)
    private val earnedMoneyText: TextView by bindView(R.id.text_earned_amount)
    private val pendingMoneyText: TextView by bindView(R.id.text_pending_amount)
    private val pendingInvitesText: TextView by bindView(R.id.text_pending_invites)
    private val referralAmountBlock: View by bindView(R.id.referral_amount_block)
    private val referralLayout: ViewGroup by bindView(R.id.referral_layout)
    private val loadingView: LoadingView by bindView(R.id.loading_view)

    /**
     * The layout is set and injection done before attachView, because attaching at once asks for
     * retry events and starts loading, which touches the bound views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.referral_activity)
        DaggerReferralComponent.builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this)
        presenter.attachView(this)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The up arrow goes through onBackPressed, so it finishes the screen the same way as the back
     * key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The back transition runs after every finish, whether from the up arrow, the back key or
     * code.
     */
    override fun finish() {
        super.finish()
        transitionBack()
    }

    override fun showEarnedMoney(amount: String) {
        earnedMoneyText.text = amount
    }

    override fun showPendingMoney(pendingAmount: String) {
        pendingMoneyText.text = pendingAmount
    }

    /**
     * The count fills the format argument of the pending invites text, so 3 puts 3 into that
     * string.
     */
    override fun showPendingInvites(count: Int) {
        pendingInvitesText.text = getString(R.string.referral_screen_pending_invites_text, count)
    }

    /**
     * The delayed transition animates the amount block appearing inside referralLayout once the
     * presenter has data.
     */
    override fun showReferralContent() {
        TransitionManager.beginDelayedTransition(referralLayout)
        referralAmountBlock.visibility = android.view.View.VISIBLE
    }

    /**
     * Each click is turned into Unit so the presenter sees only that a click happened, not the
     * view.
     */
    override fun shareClicks(): Observable<Unit> = RxView.clicks(ctaButton).map { Unit }

    override fun showAmountInDescription(amount: String) {
        descriptionText.text = getString(R.string.referral_screen_description_with_amount, amount)
    }

    /**
     * The share is tracked first, then a link tied to this user is built and offered through the
     * system chooser.
     */
    override fun share(amount: String, user: User) {
        eventTracker.referralTracker.trackFirebaseReferral()

        // The canonical identifier is "user/" plus the user's id, so user id 42 gives "user/42",
        // and referrer metadata for that user is attached.
        val buo = BranchUniversalObject()
                .setTitle(getString(R.string.referral_invite_og_title))
                .setContentDescription(getString(R.string.referral_invite_og_content_description))
                .setCanonicalIdentifier("user/" + user.id)
                .addReferrerMetadata(user)

        // The short URL is placed with the bonus amount into the invite text below.
        val url = buo.getShortUrl(this, LinkProperties())

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, getString(R.string.referral_invite_text, amount, url))
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.drawer_share)))
    }

    override fun showLoading() {
        loadingView.showLoading()
    }

    /**
     * Errors go to the loading view, which also emits the retry events the presenter listens to.
     */
    override fun showError(error: Throwable) {
        loadingView.showError(error)
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun retrySubject(): Observable<Unit> = loadingView.retryEvents()

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
