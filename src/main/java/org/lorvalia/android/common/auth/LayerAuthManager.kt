/*
 * Brings one shared LayerClient to a connected and authenticated state and hands it to callers
 * through a BehaviorSubject. The connection and authentication listeners drive each other: a
 * connection without authentication calls authenticate, an authentication without connection calls
 * connect, and whichever sees both true pushes the client into the subject. Authentication
 * challenges are answered with a value fetched from ChatRepository by nonce. reset tears the
 * client down and swaps in a fresh subject, so the next call starts over.
 */
package org.lorvalia.android.common.auth

import android.content.Context
import com.calroto.sdk.LayerClient
import com.calroto.sdk.exceptions.LayerException
import com.calroto.sdk.listeners.LayerAuthenticationListener
import com.calroto.sdk.listeners.LayerConnectionListener
import com.calroto.sdk.listeners.LayerSyncListener
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import org.lorvalia.android.chat.service.ChatRepository
import org.lorvalia.android.common.Result
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.user.model.User
import timber.log.Timber

class LayerAuthManager(val interactor: ChatRepository, private val context: Context,
                       val userService: UserSessionManager, val ioScheduler: Scheduler) {

    /**
     * BehaviorSubject replays the latest ready client to late subscribers; reset replaces it
     * rather than reusing it because a completed subject cannot emit again.
     */
    private var clientSubject = io.reactivex.subjects.BehaviorSubject.create<LayerClient>()
    /**
     * Volatile so reads outside the synchronized methods see the latest assignment; null means the
     * next getOrCreateClient builds a new client.
     */
    @Volatile private var client: LayerClient? = null
    private val authListener = object : LayerAuthenticationListener {
        override fun onAuthenticated(client: LayerClient, userId: String?) {
            Timber.d("[LAYER] onAuthenticated, connected: ${client.isConnected}")
            // The client is published only once it is also connected; otherwise connect() leads to
            // onConnectionConnected, which publishes it.
            if (client.isConnected)
                clientSubject.onNext(client)
            else
                client.connect()
        }

        override fun onDeauthenticated(client: LayerClient?) {
            Timber.d("[LAYER] onDeauthenticated")
        }

        override fun onAuthenticationError(client: LayerClient?, e: LayerException?) {
            Timber.d(e, "[LAYER] onAuthenticationError")
        }

        override fun onAuthenticationChallenge(client: LayerClient, nonce: String) {
            Timber.d("[LAYER] onAuthenticationChallenge")
            // The returned Disposable is dropped; AuthChallengeCallback answers the challenge when
            // the repository delivers a result.
            interactor.fetchByNonce(nonce).subscribe(AuthChallengeCallback(client))
        }
    }
    private val connectionListener = object : LayerConnectionListener {
        override fun onConnectionConnected(client: LayerClient) {
            Timber.d("[LAYER] onConnectionConnected, isAuthenticated:${client.isAuthenticated}")
            // Mirror of onAuthenticated: publish only when both states hold, otherwise start the
            // missing step.
            if (client.isAuthenticated)
                clientSubject.onNext(client)
            else
                client.authenticate()
        }

        override fun onConnectionError(client: LayerClient?, e: LayerException?) {
            Timber.d("[LAYER] onConnectionError")
        }

        override fun onConnectionDisconnected(client: LayerClient?) {
            Timber.d("[LAYER] onConnectionDisconnected")
        }
    }
    private val syncListener = LayerSyncLogger()

    init {
        // Creating the client here registers all three listeners before any caller subscribes.
        client = getOrCreateClient()
    }

    /**
     * Waits for the first user emission for which hasFirstName() is true, then starts connecting
     * on ioScheduler and takes the first ready client; the result completes empty if the subject
     * completes first, as after reset.
     */
    fun observeAuthenticatedClient(): Maybe<LayerClient> =
            userService.userStream()
                    .filter(Predicate<User> { userService.hasFirstName() })
                    .take(1)
                    .flatMap { connect().take(1).subscribeOn(ioScheduler) }
                    .doOnNext(Consumer<LayerClient> { client ->
                        userService.userStream().take(1).subscribe { user ->
                            val userId = client.authenticatedUser?.userId
                            // A mismatch is only logged; the client is still emitted unchanged.
                            val layerId = user.id
                            if (userId != layerId) {
                                Timber.i("[LAYER] Layer's user is different from the ours: $userId vs $layerId")
                            }
                        }
                    })
                    .firstElement()

    @Synchronized fun reset() {
        // Completing the old subject ends pending connect streams, so waiting
        // observeAuthenticatedClient calls finish without a value.
        clientSubject.onComplete()
        clientSubject = io.reactivex.subjects.BehaviorSubject.create()
        val layerClient = getOrCreateClient()
        // Listeners are removed before deauthenticating and disconnecting, so they receive none of
        // the callbacks this teardown produces.
        layerClient.unregisterAuthenticationListener(authListener)
        layerClient.unregisterConnectionListener(connectionListener)
        layerClient.unregisterSyncListener(syncListener)
        if (layerClient.isAuthenticated) {
            layerClient.deauthenticate()
        }
        if (layerClient.isConnected) {
            layerClient.disconnect()
        }
        // Clearing the field makes the next getOrCreateClient build and register a new client.
        client = null
    }

    // Starts connecting or authenticating as needed; the subject emits once the client is ready.
    private fun connect(): Observable<LayerClient> {
        val client = getOrCreateClient()
        // A disconnected client gets connect() and authentication follows from
        // onConnectionConnected; a connected but unauthenticated one gets authenticate(); if both
        // hold, nothing is started and callers get whatever the subject holds or emits next.
        if (!client.isConnected) {
            client.connect()
        } else if (!client.isAuthenticated) {
            client.authenticate()
        }
        return clientSubject
    }

    /**
     * Synchronized so concurrent callers share one client, and the early return keeps each client
     * registered with the listeners only once.
     */
    @Synchronized private fun getOrCreateClient(): LayerClient {
        client?.let { return it }
        val client = LayerClient.newInstance(context, "layer:///apps/production/LAYER_APP_ID", createOptions())
        this.client = client
        client.registerAuthenticationListener(authListener)
        client.registerConnectionListener(connectionListener)
        client.registerSyncListener(syncListener)
        return client
    }

    private fun createOptions(): LayerClient.Options = LayerClient.Options()
            .useFirebaseCloudMessaging(true)
            .skipConfigurationCheck(true)

    /**
     * A Success answers the pending challenge with its data; a Failure is only logged, leaving the
     * challenge unanswered.
     */
    class AuthChallengeCallback(val client: LayerClient) : Consumer<Result<String>> {
        override fun accept(result: Result<String>) {
            when (result) {
                is Result.Success -> {
                    Timber.d("identifyUser succeeded")
                    client.answerAuthenticationChallenge(result.data)
                }
                is Result.Failure -> Timber.e(result.throwable, "identifyUser failed")
            }
        }
    }

    /**
     * Only logs sync events; it never publishes to the subject.
     */
    class LayerSyncLogger : LayerSyncListener {
        override fun onBeforeSync(client: LayerClient?, type: LayerSyncListener.SyncType?) {
            Timber.d("[LAYER] sync started")
        }

        override fun onSyncProgress(client: LayerClient?, type: LayerSyncListener.SyncType?, progress: Int) {
            Timber.d("[LAYER] sync in progress: $progress")
        }

        override fun onSyncError(client: LayerClient?, exceptions: List<LayerException>?) {
            Timber.w("[LAYER] sync failed")
        }

        override fun onAfterSync(client: LayerClient?, type: LayerSyncListener.SyncType?) {
            Timber.d("[LAYER] sync done")
        }
    }
}
