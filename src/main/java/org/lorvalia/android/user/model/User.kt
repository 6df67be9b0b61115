/*
 * Holds a user's profile, contact details, wallet, rating and carpool counts as one Serializable
 * value.
 */
package org.lorvalia.android.user.model

import java.io.Serializable

import org.lorvalia.android.wallet.model.Wallet

/**
 * Java serialization also needs Wallet to be Serializable; isFavorite is the only var, and
 * facebookId is the only nullable field.
 */
data class User(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phoneNumber: String,
    val avatarUrl: String,
    val isVerified: Boolean,
    val wallet: Wallet,
    val id: String,
    val gender: UserGender,
    val phoneCountry: String,
    val jobTitle: String,
    val companyName: String,
    val averageRating: Double,
    val facebookId: String?,
    val aboutMe: String,
    val passengerCarpoolCount: Int,
    val driverCarpoolCount: Int,
    val isBlocked: Boolean,
    var isFavorite: Boolean
) : Serializable
