/*
 * Serializable user model where every field is nullable and defaults to null, so any subset of
 * fields can be absent; UserSessionManager serializes users in this form, converting with
 * toNullableUser and toUser.
 */
package org.lorvalia.android.user.model

import java.io.Serializable
import org.lorvalia.android.wallet.model.Wallet

data class NullableUser(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val avatarUrl: String? = null,
    val isVerified: Boolean? = null,
    val wallet: Wallet? = null,
    val id: String? = null,
    val gender: UserGender? = null,
    val phoneCountry: String? = null,
    val jobTitle: String? = null,
    val companyName: String? = null,
    val averageRating: Double? = null,
    val facebookId: String? = null,
    val aboutMe: String? = null,
    val passengerCarpoolCount: Int? = null,
    val driverCarpoolCount: Int? = null,
    val isBlocked: Boolean? = null,
    val isFavorite: Boolean? = null
) : Serializable
