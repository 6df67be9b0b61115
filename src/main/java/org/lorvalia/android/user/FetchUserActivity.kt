/*
 * Hosts the screen that fetches the user before opening home. onCreate inflates the layout,
 * injects the presenter from the app component and attaches itself as the view; the presenter then
 * moves it through the loading view's loading, error and retry states and finally asks it to open
 * home. The presenter is detached in onDestroy.
 */
package org.lorvalia.android.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import io.reactivex.Observable
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.observeConnectivity
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.user.fetch.FetchUserComponent

class FetchUserActivity : AppCompatActivity(), FetchUserPresenter.FetchUserView {

    @Inject
    lateinit var presenter: FetchUserPresenter

    val loadingView: LoadingView by bindView(R.id.fetch_user_loading_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fetch_user_activity)

        // Injection must come before attachView, since presenter is lateinit and would throw if
        // read first.
        FetchUserComponent.builder()
                .setComponent((application as App).component)
                .build()
                .inject(this)

        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    // Typed as Context so the Context extension is called instead of this member
    override fun observeConnectivity(): Observable<Boolean> = (this as Context).observeConnectivity()

    override fun observeRetryClicks(): Observable<Unit> = loadingView.retryEvents()

    override fun showLoading() = loadingView.showLoading()

    override fun showError(error: Throwable) = loadingView.showError(error)

    override fun navigateToHome() {
        startActivity(HomeActivity.createIntent(this))
        // Passing zero for both animations turns off the transition; finish removes this screen so
        // back does not return to it.
        overridePendingTransition(0, 0)
        finish()
    }


    companion object {
        fun createIntent(context: Context) = Intent(context, FetchUserActivity::class.java)
    }
}
