/*
 * Declares an application-wide set of dependencies with two roles. Inject methods fill in fields
 * of objects that the framework creates itself. Getter methods hand out shared instances:
 * schedulers, location streams, repositories, network and GraphQL clients, preferences and the
 * push token subject. The interface creates nothing itself, so an implementation must supply every
 * value. Code that holds this component can reach these objects without building them.
 */
package org.lorvalia.android.di

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.patloew.rxlocation.RxLocation
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.regex.Pattern
import org.lorvalia.android.App
import org.lorvalia.android.AppLifecycleObserver
import org.lorvalia.android.common.RemoteConfigManager
import org.lorvalia.android.common.UnsupportedVersionActivity
import org.lorvalia.android.common.auth.LayerAuthManager
import org.lorvalia.android.common.data.source.CommonDataSource
import org.lorvalia.android.common.repository.HistoryRepository
import org.lorvalia.android.common.repository.TransactionGroupsRepository
import org.lorvalia.android.common.repository.TripRepository
import org.lorvalia.android.common.repository.WalletRepository
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.chat.service.UnreadCountRepository
import org.lorvalia.android.drive.create.service.GooglePlacesApi
import org.lorvalia.android.drive.create.service.PlacesService
import org.lorvalia.android.drive.service.DriveService
import org.lorvalia.android.job.NotificationJobCreator
import org.lorvalia.android.feed.TripFeedRepository
import org.lorvalia.android.network.AuthenticationManager
import org.lorvalia.android.notifications.WunderFirebaseMessagingService
import org.lorvalia.android.notifications.service.NotificationDismissedReceiver
import org.lorvalia.android.notifications.service.PushNotificationStore
import org.lorvalia.android.referral.ReferralRepository
import org.lorvalia.android.settings.car.data.CarRepository
import org.lorvalia.android.settings.car.data.SettingsRepository
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository
import org.lorvalia.android.user.di.UserSessionManager

interface AppComponent {
	/**
	 * Covers the application, an activity, a messaging service and a broadcast receiver. Android
	 * creates these itself, so their dependencies are filled in after construction.
	 */
	fun inject(app: App)
	fun inject(activity: UnsupportedVersionActivity)

	fun inject(fcm: WunderFirebaseMessagingService)
	fun inject(notificationDismissedReceiver: NotificationDismissedReceiver)

	/**
	 * Both schedulers have the same type, so only the getter name tells them apart. Taking the
	 * wrong one runs work on the wrong thread.
	 */
	fun getBackgroundScheduler(): Scheduler
	fun getUiScheduler(): Scheduler

	/**
	 * Returns a Completable, which signals only completion or an error and carries no value.
	 */
	fun getApptimizeSetup(): io.reactivex.Completable
	fun getAnalyticsTracker(): AnalyticsTracker
	fun getRxLocation(): RxLocation
	fun getEmailPattern(): Pattern

	fun getLayerAuthManager(): LayerAuthManager

	/**
	 * An ongoing stream of locations, unlike getLastKnownLocation, which yields at most one
	 * location or completes empty.
	 */
	fun getLocationUpdates(): Observable<Location>
	fun getAppConfig(): RemoteConfigManager
	fun getLastKnownLocation(): Maybe<Location>
	fun getStateRelay(): StateRelay
	fun getWalletRepository(): WalletRepository
	fun getTransactionGroupsRepository(): TransactionGroupsRepository
	fun getCarRepository(): CarRepository
	fun getSettingsRepository(): SettingsRepository
	fun getTripRepository(): TripRepository
	fun getHistoryRepository(): HistoryRepository
	fun getFeedRepository(): TripFeedRepository
	fun getChatService(): UnreadCountRepository
	fun getPlacesStore(): FavoritePlaceRepository
	fun getDriveService(): DriveService
	fun getUserSession(): UserSessionManager
	fun getNotificationService(): PushNotificationStore
	fun getAppContext(): Context
	/**
	 * The Apollo GraphQL client, written with its full package name instead of an import.
	 */
	fun getApolloClient(): com.apollographql.apollo.ApolloClient
	fun getSharedPreferences(): SharedPreferences
	fun getNetworkClient(): AuthenticationManager
	fun getPlacesService(): PlacesService
	fun getRoutesDataSource(): CommonDataSource
	/**
	 * Subject of the push token, exposed as its own dependency.
	 */
	fun getTokenSubject(): io.reactivex.subjects.BehaviorSubject<String>
	fun getLifecycleObserver(): AppLifecycleObserver
    fun getJobCreator(): NotificationJobCreator
    fun getGooglePlacesApi(): GooglePlacesApi
    /**
     * A plain String, where only the getter name says what it holds.
     */
    fun getBaseUrl(): String
	fun getReferralManager(): ReferralRepository
}
