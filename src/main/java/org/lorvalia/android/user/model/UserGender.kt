/*
 * Fixed set of three gender values stored in a serializable User.
 */
package org.lorvalia.android.user.model

import java.io.Serializable

enum class UserGender : Serializable { MALE, FEMALE, UNKNOWN }
