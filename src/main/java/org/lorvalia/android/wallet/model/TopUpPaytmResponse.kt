/*
 * Pairs a Paytm top-up parameter string with a url as one Serializable value.
 */
package org.lorvalia.android.wallet.model

import java.io.Serializable

data class TopUpPaytmResponse(val paramString: String, val url: String): Serializable
