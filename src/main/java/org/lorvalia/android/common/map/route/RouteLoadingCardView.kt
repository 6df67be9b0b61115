/*
 * A floating card over the map that shows route progress, or a route error with a retry button.
 * Its layout is inflated into the frame in init, and the child views are bound by id through
 * bindView delegates. Each state method starts a delayed transition on the card and then sets the
 * card, progress and error views together, so the progress and the error are never visible at
 * once.
 */
package org.lorvalia.android.common.map.route

import android.content.Context
import android.support.transition.TransitionManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView

class RouteLoadingCardView(
    context: Context
) : FrameLayout(context) {

    private val mapLoadingView: View by bindView(R.id.drive_create_floating_card)
    private val mapLoadingViewProgress: View by bindView(R.id.drive_create_floating_route_progress)
    private val mapLoadingViewError: View by bindView(R.id.drive_create_floating_route_error)
    private val mapLoadingViewRetry: View by bindView(R.id.drive_create_retry_routes_button)
    private val mapLoadingTextViewError: TextView by bindView(R.id.route_error_text)

    init {
        View.inflate(context, R.layout.route_loading_card_view, this)
    }

    fun hideAll() {
        TransitionManager.beginDelayedTransition(this)
        // INVISIBLE, rather than GONE, keeps each view's space in the layout while it is hidden.
        mapLoadingView.visibility = INVISIBLE
        mapLoadingViewProgress.visibility = INVISIBLE
        mapLoadingViewError.visibility = INVISIBLE
    }

    fun retryClicks(): Observable<Unit> {
        return mapLoadingViewRetry.clicks()
    }

    fun showError() {
        TransitionManager.beginDelayedTransition(this)
        mapLoadingView.visibility = VISIBLE
        mapLoadingViewProgress.visibility = INVISIBLE
        mapLoadingViewError.visibility = VISIBLE
    }

    fun showLoading() {
        TransitionManager.beginDelayedTransition(this)
        mapLoadingView.visibility = VISIBLE
        mapLoadingViewProgress.visibility = VISIBLE
        mapLoadingViewError.visibility = INVISIBLE
    }
}
