/*
 * Holds the supported country codes, and @Keep stops shrinking from removing it.
 */
package org.lorvalia.android

import android.support.annotation.Keep

@Keep
data class Config(val supportedCountryCodes : List<String>)
