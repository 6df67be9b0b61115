package org.lorvalia.android

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import javax.inject.Inject
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.di.EntryComponentImpl
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.network.AuthenticationManager

/**
 * The launcher activity. It shows nothing: it sends the user to the first screen StartupRouter
 * picks, or home when the signed-in user needs no other, and finishes.
 */
class EntryActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts the app over from its entry point in a fresh task, from any context.
         */
        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }

        private fun createIntent(context: Context): Intent =
                Intent(context, EntryActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    /**
     * Set by EntryActivity_MembersInjector through EntryComponentImpl in onCreate.
     */
    @Inject lateinit var authenticationManager: AuthenticationManager
    @Inject lateinit var eventManager: StateRelay
    @Inject lateinit var preferences: SharedPreferences
    @Inject lateinit var delegator: StartupRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EntryComponentImpl.builder()
                .appComponent((application as App).component)
                .build()
                .inject(this)

        // A token kept by an older version of the app counts as signed in.
        authenticationManager.migrateLegacyToken()
        if (!delegator.route(this)) {
            startActivity(HomeActivity.createIntent(this))
        }
        finish()
    }
}
