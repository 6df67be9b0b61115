/*
 * Holds the signed-in user in a BehaviorSubject, mirrored as JSON in SharedPreferences under
 * preferenceKey, and treats having a value as being logged in. Construction restores the stored
 * user and subscribes to the state relay so each Idle state refetches the user through
 * SignUpService. Every save writes the preference, emits to the subject, then updates Zendesk,
 * Crashlytics and the referral repository. logout completes and replaces the subject and removes
 * the stored JSON.
 */
package org.lorvalia.android.user.di

import android.content.SharedPreferences
import com.crashlytics.android.Crashlytics
import com.squareup.moshi.JsonAdapter
import com.zendesk.sdk.model.access.AnonymousIdentity
import com.zendesk.sdk.network.impl.ZendeskConfig
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.referral.ReferralRepository
import org.lorvalia.android.settings.privacy.model.PrivacyOption
import org.lorvalia.android.user.model.NullableUser
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.model.toNullableUser
import org.lorvalia.android.user.model.toUser

class UserSessionManager(
    private val preferences: SharedPreferences,
    private val userAdapter: JsonAdapter<NullableUser>,
    private val userInteractor: SignUpService,
    private val referralManager: ReferralRepository,
    private val mainScheduler: Scheduler,
    eventManager: StateRelay
) {

    companion object {
        private var userKey = "USER"

        val preferenceKey: String
            get() {
                return userKey
            }
    }

    /**
     * Replaced by logout, so references taken from userStream before logout keep the old,
     * completed subject.
     */
    private var userSubject: BehaviorSubject<User> = BehaviorSubject.create()

    init {
        // Each Idle emission from the relay starts a new fetchUser call.
        eventManager.observe()
            .ofType(AppState.Idle::class.java)
            .subscribe { fetchUser() }
        // Restoring emits the stored user and sets Crashlytics, but skips the Zendesk and referral
        // updates, which only saveUser triggers.
        if (preferences.contains(preferenceKey)) {
            val json = preferences.getString(preferenceKey, "")
            val user = fromJson(json!!)
            userSubject.onNext(user)
            setCrashlyticsUser(user)
        }
    }

    fun fetchUser() {
        // Only Result.Success is saved, on mainScheduler; any other result leaves the current user
        // unchanged.
        userInteractor.fetchUser(null)
            .observeOn(mainScheduler)
            .subscribe { result ->
                if (result is Result.Success) saveUser(result.data)
            }
    }

    fun isLoggedIn(): Boolean = userSubject.hasValue()
    /**
     * A first name of only whitespace counts as missing.
     */
    fun hasFirstName(): Boolean = userSubject.hasValue() && !userSubject.value!!.firstName.isBlank()

    /**
     * Emits the logged in user whenever a change to the user occurs.
     */
    fun userStream(): Observable<User> {
        return userSubject
    }

    fun user(): Observable<User> = userStream()

    /** The stored user now, if one is signed in. */
    fun currentUser(): Maybe<User> = Maybe.defer<User> {
        // Deferred so the subject is read when the Maybe is subscribed, not when currentUser is
        // called.
        val user = userSubject.value
        if (user != null) Maybe.just(user) else Maybe.empty<User>()
    }

    fun updateCachedUser(user: User) = saveUser(user)

    fun saveUser(user: User) {
        // apply writes asynchronously, and the subject is updated right after without waiting for
        // the write.
        preferences.edit().putString(preferenceKey, toJson(user)).apply()
        userSubject.onNext(user)
        onUserChanged(user)
    }

    private fun onUserChanged(user: User) {
        setZendeskIdentity(user)
        setCrashlyticsUser(user)
        setReferralUserId(user)
    }

    private fun setZendeskIdentity(user: User) {
        val identity = AnonymousIdentity.Builder()
            .withEmailIdentifier(user.email)
            .withNameIdentifier(user.firstName)
            .build()
        ZendeskConfig.INSTANCE.setIdentity(identity)
    }

    private fun setCrashlyticsUser(user: User) {
        Crashlytics.setUserIdentifier(user.id)
        Crashlytics.setUserName(user.firstName + " " + user.lastName)
        Crashlytics.setUserEmail(user.email)
    }

    private fun setReferralUserId(user: User) {
        referralManager.saveReferrerId(user.id)
    }

    fun isLoggedOut(): Boolean = !userSubject.hasValue()

    fun logout() {
        if (userSubject.hasValue()) {
            // Completing the old subject ends existing subscribers' streams; the fresh subject has
            // no value, so isLoggedIn turns false until the next saveUser.
            userSubject.onComplete()
        }
        userSubject = BehaviorSubject.create()
        preferences.edit()
            .remove(preferenceKey)
            .apply()
    }

    /**
     * Users are stored through NullableUser: toJson converts with toNullableUser, and fromJson
     * converts back with toUser and throws if the adapter returns null.
     */
    private fun toJson(user: User): String = userAdapter.toJson(user.toNullableUser()).toString()

    private fun fromJson(string: String): User = userAdapter.fromJson(string)!!.toUser()

    /**
     * Kept only in memory, not stored in preferences.
     */
    private var phonePrivacyOption: PrivacyOption? = null

    /** The phone privacy option the user chose, as the backend last told (null: the default). */
    fun getPhonePrivacyOption(): PrivacyOption? = phonePrivacyOption

    fun setPhonePrivacyOption(option: PrivacyOption?) {
        phonePrivacyOption = option
    }
}
