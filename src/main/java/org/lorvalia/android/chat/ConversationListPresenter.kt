/*
 * Drives the conversation list screen. On attach it shows loading, waits for an authenticated
 * client on the main scheduler, runs syncFunction and passes the client to the view. It then waits
 * for the first sync event or data change and follows the view's item counts from there. On each
 * count it reloads unread counts and switches between the list and the empty state.
 */
package org.lorvalia.android.chat

import com.calroto.sdk.LayerClient
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.chat.service.UnreadCountRepository
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.LayerAuthManager
import org.lorvalia.android.common.auth.flatMapResult
import org.lorvalia.android.common.auth.mapValue
import org.lorvalia.android.common.auth.onNextValue
import org.lorvalia.android.common.auth.wrapData
import org.lorvalia.android.common.extension.layerSyncEvents
import org.lorvalia.android.common.extension.reportException

class ConversationListPresenter(
        private val rxLayerClient: LayerAuthManager,
        val syncFunction: () -> Unit,
        private val mainScheduler: Scheduler,
        private val messageCountRepository: UnreadCountRepository
) : BasePresenter<ConversationListPresenter.ConversationListView>() {

    override fun attachView(view: ConversationListView) {
        super.attachView(view)
        view.showLoading()
        // Errors are only reported, so the view stays in its loading state.
        disposables += rxLayerClient.observeAuthenticatedClient()
                .observeOn(mainScheduler)
                .doOnSuccess { syncFunction() }
                .subscribe(::onClientReady, { reportException(it) })
    }

    fun onClientReady(client: LayerClient) {
        view.onClientReady(client)

        // Sync events count as 0 and race against data changes, and take(1) keeps only the first
        // of either. flatMapResult then follows the later changes, with startWith replaying that
        // first value. For example, a sync event that arrives first gives 0 and the empty state,
        // and a later count of 4 hides the loading view.
        disposables += Observable
                .merge(
                        client.layerSyncEvents().mapValue { 0 },
                        view.observeDataChanges().wrapData()
                )
                .take(1)
                .flatMapResult {
                    // Calls observeDataChanges a second time, which builds another merged stream
                    // on the same adapter.
                    view.observeDataChanges()
                            .startWith(it)
                            .wrapData()
                }
                .onNextValue { messageCountRepository.load() }
                .subscribe {
                    when (it) {
                        is Result.Success<Int> -> {
                            // A count of zero shows the empty state, and any other count hides the
                            // loading view.
                            if (it.data == 0)
                                view.showEmptyState()
                            else
                                view.hideLoading()
                        }
                        is Result.Failure -> {
                            // Failures show the empty state rather than leaving the loading view
                            // up.
                            view.showEmptyState()
                        }
                    }
                }
    }

    interface ConversationListView : BasePresenter.View {
        fun onClientReady(client: LayerClient)

        fun observeDataChanges(): Observable<Int>

        fun showLoading()

        fun hideLoading()

        fun showEmptyState()
    }
}
