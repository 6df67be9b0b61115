/*
 * A serializable value holding only an invitation id; equality follows the id.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

data class Invitation(val id: String) : Serializable
