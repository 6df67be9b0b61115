package org.lorvalia.android

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.RemoteConfigManager
import org.lorvalia.android.feed.TripFeedRepository
import org.lorvalia.android.user.di.UserSessionManager

/**
 * Follows the whole app's process lifecycle: it starts when the first activity becomes visible
 * and stops when the last one is hidden. AppLifecycleObserver_LifecycleAdapter dispatches the two
 * events.
 */
class AppLifecycleObserver(private val context: Context,
                           private val userSession: UserSessionManager,
                           private val tripFeedRepository: TripFeedRepository,
                           private val analyticsTracker: AnalyticsTracker,
                           private val remoteConfigManager: RemoteConfigManager) : LifecycleObserver {

    /**
     * Refreshes the remote config, and for a signed-in user the user and the trip feed, each time
     * the app comes to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        analyticsTracker.onAppOpened()
        remoteConfigManager.fetch()
        if (userSession.isLoggedIn()) {
            userSession.fetchUser()
            tripFeedRepository.load()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        analyticsTracker.onAppClosed()
    }
}
