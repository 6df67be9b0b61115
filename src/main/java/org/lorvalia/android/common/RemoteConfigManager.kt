/*
 * Wraps Firebase Remote Config for typed reads of the currently active values. fetch() refreshes
 * those values, and defaults() offers a map of in-app fallback values.
 */
package org.lorvalia.android.common

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigManager(private val remoteConfig: FirebaseRemoteConfig) {

    // Fetches with a cache expiration of one hour and activates the fetched values.
    fun fetch() {
        remoteConfig
                .fetch(3600)
                .addOnCompleteListener(object : OnCompleteListener<Void> {
                    override fun onComplete(it: Task<Void>) {
                        // Activation runs on completion whether the fetch succeeded or failed,
                        // because the task result is not checked.
                        remoteConfig.activateFetched()
                    }
                })
    }

    /**
     * A null from Remote Config becomes an empty string here.
     */
    fun getString(key: String): String = remoteConfig.getString(key).orEmpty()
    fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)
    fun getLong(key: String): Long = remoteConfig.getLong(key)
    /**
     * Narrows the stored long to Int, so values outside the Int range wrap around; for example,
     * 4294967297 becomes 1.
     */
    fun getInt(key: String): Int = getLong(key).toInt()

    companion object {
        fun defaults(): Map<String, Any> = mapOf(
                "config_routing_key" to "ROUTING_KEY_PLACEHOLDER",
                "config_market_uri" to "market://details?id=org.lorvalia.android",
                "config_web_uri" to "https://play.google.com/store/apps/details?id=org.lorvalia.android",
                "feature_edit_ride" to false,
                "config_page_size" to 10L,
                "config_referral_amount_php" to 10000,
                "config_referral_amount_inr" to 10000,
                "config_referral_amount_eur" to 100
        )
    }
}
