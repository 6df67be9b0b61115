/*
 * Lists supported countries plus a NOT_SUPPORTED fallback, and resolves calling codes to them by
 * exact string lookup or by a regex over a number's prefix.
 */
package org.lorvalia.android.user.model

enum class UserCountry {
    ARGENTINA,
    BRAZIL,
    GERMANY,
    INDIA,
    MEXICO,
    PHILIPPINES,
    US,
    NOT_SUPPORTED;

    companion object {
        /*
            COUNTRY   | CALL-CODE
            ----------|---------
            Argentina |    +54*
            Brazil    |   	 +55
            Germany   |   	 +49
            India     |   	 +91
            Mexico    |   	 +52*
            Phillipines	       +63*
            US/Canada |   	 +1
         */
        private val phoneCodeMapper = mapOf(
            "1" to US,
            "+1" to US,
            "49" to GERMANY,
            "+49" to GERMANY,
            "52" to MEXICO,
            "+52" to MEXICO,
            "54" to ARGENTINA,
            "+54" to ARGENTINA,
            "55" to BRAZIL,
            "+55" to BRAZIL,
            "63" to PHILIPPINES,
            "+63" to PHILIPPINES,
            "91" to INDIA,
            "+91" to INDIA
        )

        /**
         * Exact key lookup: both "55" and "+55" give BRAZIL, while "+055" or " 55" give
         * NOT_SUPPORTED.
         */
        fun fromPhoneCode(phoneCountry: String): UserCountry = phoneCodeMapper[phoneCountry] ?: NOT_SUPPORTED

        /**
         * Anchored at the start only and needs a plus; "+5511" gives group 1 = 55 and group 2 =
         * 11.
         */
        fun supportedPrefixesRegex(): Regex = Regex("^\\+(1|49|52|54|55|63|91)(\\d*)")
    }
}
