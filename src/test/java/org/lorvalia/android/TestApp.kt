package org.lorvalia.android

import android.preference.PreferenceManager
import org.lorvalia.android.network.AuthenticationManager
import org.lorvalia.backend.BackendServer
import org.lorvalia.backend.BackendStore
import org.lorvalia.places.PlacesServer

/**
 * The app as the tests run it (named in robolectric.properties): it starts the backend stand-in on
 * loopback and points the app at it before the app builds its component. [prepare] runs first, so
 * a test's own subclass can put data into the store and preferences in place.
 */
open class TestApp : App() {

    lateinit var backend: BackendServer

    lateinit var places: PlacesServer

    override fun onCreate() {
        backend = BackendServer().start()
        places = PlacesServer().start()
        prepare(backend.store())
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("NetworkModule::SERVER_URL_KEY", backend.url())
                .putString("NetworkModule::PLACES_URL_KEY", places.url())
                .commit()
        super.onCreate()
    }

    open fun prepare(store: BackendStore) {
    }

    /** Stores an API token where the app keeps it, as a signed-in app would have it. */
    fun storeToken(token: String) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(AuthenticationManager.PREF_AUTH_TOKEN, token)
                .commit()
    }
}
