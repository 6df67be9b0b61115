/*
 * Carries optional referrer details and a shared empty value whose fields are all null.
 */
package org.lorvalia.android.referral

data class ReferrerData(val referrerId: String?, val referrerAvatar: String?, val referrerFirstName: String?, val referrerCountryPrefix: String?,
                        val type: String? = null, val sharedTripId: String? = null) {
    companion object {
        /**
         * The four required fields are null and type and sharedTripId take their null defaults;
         * getEmpty returns this same instance.
         */
        val EMPTY = ReferrerData(null, null, null, null)

        fun getEmpty(): ReferrerData {
            return EMPTY
        }
    }
}
