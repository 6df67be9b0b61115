/*
 * Runs a started Android service that keeps pushing one trip's driver location to the realtime
 * database while that trip is tracked. Callers use the companion's startTracking and stopTracking,
 * which hold the tracked trip id in companion state shared with the service instance and start or
 * stop the service by intent. On start, the service goes foreground with the trip's notification
 * and subscribes to a stream that pairs the current user's id with injected location updates. Each
 * pair is written through updateDriverLocation, and onDestroy clears the trip id and disposes that
 * subscription.
 */
package org.lorvalia.android.drive.active.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.IBinder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.rxkotlin.Observables
import org.koin.android.ext.android.inject
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.lorvalia.android.common.extension.toLocationData
import org.lorvalia.android.common.map.model.LiveLocation
import org.lorvalia.android.drive.service.RealtimeDatabaseService
import org.lorvalia.android.notifications.system.SystemNotificationManager
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.service.UserService
import timber.log.Timber

class LiveTrackingAndroidService : Service() {

  companion object : KoinComponent {

    /**
     * Only a call made while no trip is set starts the service. The id is stored before the
     * service runs, so a call for another trip is ignored until stopTracking or onDestroy clears
     * it.
     */
    fun startTracking(context: Context, tripId: String) {
      Timber.i("%s companion.start", "LiveTrackingAndroidService:")
      if (currentTripId == null) {
        currentTripId = tripId
        val intent = Intent(context, LiveTrackingAndroidService::class.java)
        intent.putExtra(EXTRA_TRIP_ID, tripId)
        context.startService(intent)
      }
    }

    fun stopTracking(context: Context, tripId: String) {
      Timber.i("%s companion.stop", "LiveTrackingAndroidService:")
      // The notification is cancelled for any id, but the service is stopped only when the id
      // matches the tracked trip.
      systemNotificationManager.cancelNotification(tripId)
      if (currentTripId == tripId) {
        currentTripId = null
        context.stopService(Intent(context, LiveTrackingAndroidService::class.java))
      }
    }

    // Trip currently being tracked; null while the service is not running
    private var currentTripId: String? = null

    private val EXTRA_TRIP_ID = "tripId"

    /**
     * Resolved from Koin on first access rather than when the companion is loaded.
     */
    private val systemNotificationManagerLazy: kotlin.Lazy<SystemNotificationManager> = inject()
    private val systemNotificationManager: SystemNotificationManager
        get() = systemNotificationManagerLazy.getValue(this, ::systemNotificationManager)

  }

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    Timber.i("%s started", "LiveTrackingAndroidService:")
    // A null intent, or one without the trip id, leaves nothing to track, so the service ends
    // itself and asks not to be restarted.
    if (intent == null || !intent.hasExtra(EXTRA_TRIP_ID)) {
      Timber.i("%s invalid intent..", "LiveTrackingAndroidService:")
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Timber.i("%s revoking foreground state flag & shutting down service", "LiveTrackingAndroidService:")
        stopForeground(true)
        stopSelf()
      } else {
        Timber.i("%s shutting down service", "LiveTrackingAndroidService:")
        stopSelf()
      }
      return Service.START_NOT_STICKY
    }

    val tripId = intent.getStringExtra(EXTRA_TRIP_ID)!!
    Timber.i("%s onStartCommand called with startId: %s, tripID: %s", "LiveTrackingAndroidService:", startId, tripId)
    currentTripId = tripId
    // The notification id is derived from the trip id, which lets stopTracking cancel the same
    // notification by trip.
    startForeground(systemNotificationManager.notificationId(tripId), systemNotificationManager.buildNotification(tripId))
    // Repeated start commands keep a live subscription instead of opening a second location stream
    // that would write every location twice.
    if (locationSubscription.isDisposed)
      locationSubscription = observeLocationsAndUpdateFirebase().subscribe({ }, { error ->
        Timber.i("%s observeLocationsAndUpdateFirebase onError: %s", "LiveTrackingAndroidService:", error)
      })

    // If the process is killed, the system restarts the service with this same intent, so the trip
    // id arrives again.
    return Service.START_REDELIVER_INTENT
  }

  override fun onDestroy() {
    Timber.i("%s onDestroy", "LiveTrackingAndroidService:")
    super.onDestroy()
    currentTripId = null
    // Disposing ends location updates and database writes together.
    locationSubscription.dispose()
  }

  private val userServiceLazy: kotlin.Lazy<UserService> = inject()
  private val userService: UserService
      get() = userServiceLazy.getValue(this, ::userService)

  private val locationsLazy: kotlin.Lazy<Observable<Location>> = inject()
  private val locations: Observable<Location>
      get() = locationsLazy.getValue(this, ::locations)

  private val realtimeDatabaseServiceLazy: kotlin.Lazy<RealtimeDatabaseService> = inject()
  private val realtimeDatabaseService: RealtimeDatabaseService
      get() = realtimeDatabaseServiceLazy.getValue(this, ::realtimeDatabaseService)

  /**
   * Starts disposed so that the first onStartCommand subscribes.
   */
  private var locationSubscription: Disposable = DisposableHelper.DISPOSED

  private fun observeLocationsAndUpdateFirebase(): Observable<Unit> {
    Timber.i("%s observeLocationsAndUpdateFirebase", "LiveTrackingAndroidService:")
    return Observables
        .combineLatest(userService.user().map(UserIdMapper), locations)
        .doOnNext {
          Timber.i("%s observeLocationsAndUpdateFirebase onNext", "LiveTrackingAndroidService:")
          val (userId, location) = it
          realtimeDatabaseService.updateDriverLocation(userId, LiveLocation(location.toLocationData()))
        }
        .map(UnitMapper)
  }

  private object UserIdMapper : Function<User, String> {
    override fun apply(t: User): String = t.id
  }

  /**
   * Drops the pair, since the subscriber ignores each value and only errors are logged.
   */
  private object UnitMapper : Function<Pair<String, Location>, Unit> {
    override fun apply(t: Pair<String, Location>) {
    }
  }

}
