/*
 * Serializable result of a Paytm top-up that holds a parameter string and a URL.
 */
package org.lorvalia.android.payment.model

import java.io.Serializable

data class TopUpPaytmResponse(val paramString: String,
                              val url: String) : Serializable
