/*
 * A startup screen that shows a loading indicator while the presenter resolves the session's
 * referrer, then opens home or a shared trip and finishes itself. Attaching the presenter at once
 * subscribes to getReferrerData, which reads the referrer from the launch intent's data.
 */
package org.lorvalia.android.referral

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import io.reactivex.Maybe
import org.koin.android.ext.android.inject
import org.lorvalia.android.StartupRouter
import org.lorvalia.android.Navigator
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.home.HomeActivity

class FetchReferralsActivity : AppCompatActivity(), FetchReferralsPresenter.ReferralView {

    private val presenter: FetchReferralsPresenter by inject()
    private val navigator: Navigator by inject()
    private val delegator: StartupRouter by inject()
    private val referralManager: ReferralManager by inject()

    private val loadingView by bindView<LoadingView>(R.id.fetch_user_loading_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fetch_user_activity)
        loadingView.showLoading()

        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getReferrerData(): Maybe<ReferrerData> {
        // The filter runs only once a referrer arrives; if route(this) returns true, the result is
        // dropped and the Maybe completes empty, so this screen opens nothing itself.
        return referralManager.getReferrerFromSession(this, intent.data).filter { !delegator.route(this) }
    }

    override fun openHome() {
        startActivity(HomeActivity.createIntent(this))
        // Zero animation ids suppress the transition, and finish removes this screen from the back
        // stack.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun openSharedTrip(tripId: String) {
        navigator.launchSharedTripDetailsWithParents(this, tripId, null)
        overridePendingTransition(0, 0)
        finish()
    }
}
