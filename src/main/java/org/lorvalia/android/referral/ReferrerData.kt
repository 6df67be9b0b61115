package org.lorvalia.android.referral

data class ReferrerData(val referrerId: String?, val referrerAvatar: String?, val referrerFirstName: String?, val referrerCountryPrefix: String?) {
    companion object {
        /**
         * One shared instance with every field null stands for having no referrer.
         */
        private val EMPTY = ReferrerData(null, null, null, null)

        fun getEmpty(): ReferrerData {
            return EMPTY
        }
    }
}
