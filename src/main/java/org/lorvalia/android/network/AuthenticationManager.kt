/*
 * Keeps the auth token in memory, backed by shared preferences, and reads the routing key from
 * remote config. The token is read from storage once, at construction. setAuthToken and
 * clearAuthToken then update memory and storage together, so getAuthToken sees the change at once
 * while the preference write is applied in the background. migrateLegacyToken copies a token from
 * the older JSON entry into the current key.
 */
package org.lorvalia.android.network

import android.content.SharedPreferences
import org.json.JSONObject
import org.lorvalia.android.common.RemoteConfigManager
import org.lorvalia.android.common.extension.reportException

class AuthenticationManager(
    private val preferences: SharedPreferences,
    private val remoteConfig: RemoteConfigManager
) {

    companion object {
        const val PREF_AUTH_TOKEN = "org.lorvalia.android.preferences.AUTH_TOKEN"
        const val PREF_AUTH_TOKEN_LEGACY = "AuthenticationContainer"
    }

    /**
     * Changes made to this preference outside this class are not seen after construction.
     */
    private var authToken: String? = preferences.getString(PREF_AUTH_TOKEN, null)

    fun getAuthToken(): String? = authToken

    fun getRoutingKey(): String = remoteConfig.getString("config_routing_key")

    fun setAuthToken(authToken: String) {
        this.authToken = authToken
        preferences.edit()
            .putString(PREF_AUTH_TOKEN, authToken)
            .apply()
    }

    fun clearAuthToken() {
        authToken = null
        preferences.edit()
            .remove(PREF_AUTH_TOKEN)
            .apply()
    }

    fun migrateLegacyToken() {
        // A current token takes precedence, and the legacy entry is then left in place.
        if (getAuthToken() != null) {
            return
        }

        val legacyToken = readLegacyToken()
        if (legacyToken != null) {
            setAuthToken(legacyToken)
        }

        // Removed whether or not a usable token was found, so a legacy entry that fails to parse
        // is not tried again.
        preferences.edit().remove(PREF_AUTH_TOKEN_LEGACY).apply()
    }

    private fun readLegacyToken(): String? {
        return try {
            val authenticationContainerString = preferences.getString(PREF_AUTH_TOKEN_LEGACY, null)
            authenticationContainerString?.let {
                val authenticationContainer = JSONObject(authenticationContainerString)
                // A missing or empty api_token gives null; malformed JSON throws, is reported
                // below, and also gives null.
                authenticationContainer.optString("api_token").takeIf { token -> token.isNotEmpty() }
            }
        } catch (e: Exception) {
            reportException(e)
            null
        }
    }
}
