/*
 * Derives each country's police number and feature flags; most when blocks end in else, so an
 * unlisted country gets an empty number or false.
 */
@file:JvmName("UserCountryKt")

package org.lorvalia.android.user.model

import org.lorvalia.android.user.model.UserCountry.*

val UserCountry.policeNumber: String
    get() = when (this) {
        ARGENTINA -> "101"
        BRAZIL -> "190"
        GERMANY -> "110"
        INDIA -> "100"
        MEXICO -> "911"
        US -> "911"
        else -> ""
}

fun UserCountry.isWalletEnabled() = when (this) {
    BRAZIL, GERMANY, INDIA, PHILIPPINES -> true
    else -> false
}

/**
 * Unlike the other flags, this is true for NOT_SUPPORTED and for every country except INDIA.
 */
fun UserCountry.isWalletUnblockEnabled() = this != INDIA

fun UserCountry.isVerificationEnabled() = when (this) {
    ARGENTINA,
    BRAZIL,
    MEXICO,
    US,
    GERMANY,
    PHILIPPINES,
    INDIA -> true
    else -> false
}

/**
 * Same set as isVerificationEnabled, minus PHILIPPINES.
 */
fun UserCountry.isSosButtonEnabled() = when (this) {
    ARGENTINA,
    BRAZIL,
    MEXICO,
    US,
    GERMANY,
    INDIA -> true
    else -> false
}
