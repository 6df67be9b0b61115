/*
 * Supplies factory functions for app-wide objects: JSON adapters, the email pattern, location
 * access, remote config, schedulers and shared preferences. The location functions take RxLocation
 * and LocationRequest as parameters, which provideRxLocation and provideLocationRequest can
 * supply.
 */
package org.lorvalia.android.di

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.preference.PreferenceManager
import android.util.Patterns
import com.google.android.gms.location.LocationRequest
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.patloew.rxlocation.RxLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Rfc3339DateJsonAdapter
import com.squareup.moshi.Types
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.regex.Pattern
import org.lorvalia.android.common.RemoteConfigManager
import org.lorvalia.android.notifications.model.NullablePushNotification
import org.lorvalia.android.user.model.NullableUser

class AppModule(private var appContext: Context) {

	fun getAppContext() = appContext

	/**
	 * Builds a new Moshi instance on every call.
	 */
	fun provideUserAdapter(): JsonAdapter<NullableUser> =
			Moshi.Builder().build().adapter(NullableUser::class.java)

	fun provideNotificationsAdapter(): JsonAdapter<List<NullablePushNotification>> {
		val type = Types.newParameterizedType(List::class.java, NullablePushNotification::class.java)

		// Registers the RFC 3339 Date adapter so notification dates parse from that text format.
		return Moshi.Builder()
				.add(Date::class.java, Rfc3339DateJsonAdapter())
				.build()
				.adapter(type)
	}

	fun provideEmailPattern(): Pattern = Patterns.EMAIL_ADDRESS

	fun provideRxLocation(): RxLocation = RxLocation(appContext)


	fun provideRemoteConfig(): FirebaseRemoteConfig  {
		val remoteConfig = FirebaseRemoteConfig.getInstance()
		// Reapplies the defaults to the shared FirebaseRemoteConfig instance on every call.
		remoteConfig.setDefaults(RemoteConfigManager.defaults())
		return remoteConfig
	}

	/**
	 * Emits updates only after the settings check reports true, and false gives an empty stream.
	 * Updates are resubscribed once on error, and any later error ends the stream empty instead of
	 * failing. The lint permission check is suppressed, so location permission is left to callers.
	 */
	@SuppressLint("MissingPermission")
	fun locationUpdates(rxLocation: RxLocation, locationRequest: LocationRequest): Observable<Location> =
			rxLocation.settings().checkAndHandleResolution(locationRequest)
					.toObservable()
					.filter { it }
					.flatMap { rxLocation.location().updates(locationRequest).retry(1L) }
					.onErrorResumeNext(Observable.empty())

	/**
	 * Retries once, then turns a second error into an empty Maybe.
	 */
	@SuppressLint("MissingPermission")
	fun lastLocation(rxLocation: RxLocation): Maybe<Location> =
			rxLocation.location().lastLocation()
					.retry(1)
					.onErrorResumeNext(Maybe.empty())

	/**
	 * Asks for high-accuracy fixes every 5000 ms, that is, every five seconds.
	 */
	fun provideLocationRequest(): LocationRequest = LocationRequest.create()
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
			.setInterval(5000)

	fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

	fun provideIoScheduler(): Scheduler = Schedulers.io()

	fun provideSharedPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

}
