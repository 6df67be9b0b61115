package org.lorvalia.android.common.module

import android.content.Context
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Scheduler
import io.reactivex.subjects.Subject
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
        // 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB), stored in the app's cache directory.
        return Cache(context.cacheDir, 10 * 1024 * 1024.toLong())
    }

    fun provideOkHttpClient(cache: Cache, delayInterceptor: DelayInterceptor): OkHttpClient =
            OkHttpClient.Builder()
                    .cache(cache)
                    .a(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .a(delayInterceptor)
                    .build()

    fun providePlacesRepository(googlePlacesApi: GooglePlacesApi, scheduler: Scheduler): PlacesService = GooglePlacesRepository(googlePlacesApi, scheduler)

    fun providePlacesApi(okHttpClient: OkHttpClient): GooglePlacesApi =
            Retrofit.Builder()
                    .baseUrl("https://maps.googleapis.com")
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
                    .addConverterFactory(retrofit2.converter.a.a_2.a())
                    .build()
                    .create(GooglePlacesApi::class.java)

    fun provideTokenSubject(): Subject<String> {
        val token = FirebaseInstanceId.getInstance().f()
        val subject = io.reactivex.subjects.a_2.create<String>()
        // The current token is pushed only when non-null; otherwise the subject starts out empty.
        if (token != null) {
            subject.onNext(token)
        }
        return subject

    }
}
