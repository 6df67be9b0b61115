/*
 * Builds the networking objects in dependency order: the disk cache goes into the OkHttp client,
 * and the client goes into the Retrofit Places API. That API then backs the PlacesService
 * repository. A separate method gives a BehaviorSubject for the Firebase token, which stays empty
 * if no token is available yet.
 */
package org.lorvalia.android.common.module

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.lorvalia.android.drive.create.service.GooglePlacesApi
import org.lorvalia.android.drive.create.service.GooglePlacesRepository
import org.lorvalia.android.drive.create.service.PlacesService
import org.lorvalia.android.network.DelayInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class NetworkModule {

    fun provideCache(context: Context): Cache {
        // 10 * 1024 * 1024 is 10,485,760 bytes (10 MiB), stored in the app's cache directory.
        return Cache(context.cacheDir, 10 * 1024 * 1024.toLong())
    }

    /**
     * Level.NONE makes the logging interceptor log nothing, and application interceptors run in
     * the order added, so logging comes before the delay interceptor.
     */
    fun provideOkHttpClient(cache: Cache, delayInterceptor: DelayInterceptor): OkHttpClient =
            OkHttpClient.Builder()
                    .cache(cache)
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .addInterceptor(delayInterceptor)
                    .build()

    fun providePlacesRepository(googlePlacesApi: GooglePlacesApi, scheduler: Scheduler): PlacesService = GooglePlacesRepository(googlePlacesApi, scheduler)

    // The stored value under PLACES_URL_KEY overrides the default Places host when present.
    fun providePlacesApi(okHttpClient: OkHttpClient, preferences: SharedPreferences): GooglePlacesApi =
            Retrofit.Builder()
                    .baseUrl(preferences.getString(PLACES_URL_KEY, "https://maps.googleapis.com")!!)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create())
                    .build()
                    .create(GooglePlacesApi::class.java)

    /**
     * BehaviorSubject replays its latest value to new subscribers; when getToken() returns null,
     * subscribers get nothing until some other code calls onNext.
     */
    fun provideTokenSubject(): BehaviorSubject<String> {
        val token = FirebaseInstanceId.getInstance().getToken()
        val subject = BehaviorSubject.create<String>()
        if (token != null) {
            subject.onNext(token)
        }
        return subject

    }

    companion object {
        /**
         * This key is the preference entry that providePlacesApi reads.
         */
        private const val PLACES_URL_KEY = "NetworkModule::PLACES_URL_KEY"
    }
}
