@file:JvmName("UserKt")

package org.lorvalia.android.user.model

import org.lorvalia.android.wallet.model.Currency
import org.lorvalia.android.wallet.model.Money
import org.lorvalia.android.wallet.model.Wallet

/**
 * Every missing field becomes an empty string, zero or false, so a blank id or a 0.0 rating looks
 * the same as a real one. A missing gender becomes MALE, not UNKNOWN, and a null facebookId
 * becomes "".
 */
fun NullableUser.toUser() = User(
    firstName = firstName ?: "",
    lastName = lastName ?: "",
    email = email ?: "",
    phoneNumber = phoneNumber ?: "",
    avatarUrl = avatarUrl ?: "",
    isVerified = isVerified ?: false,
    wallet = getValidWallet(this),
    id = id ?: "",
    gender = gender ?: UserGender.MALE,
    phoneCountry = phoneCountry ?: "",
    jobTitle = jobTitle ?: "",
    companyName = companyName ?: "",
    averageRating = averageRating ?: 0.0,
    facebookId = facebookId ?: "",
    aboutMe = aboutMe ?: "",
    passengerCarpoolCount = passengerCarpoolCount ?: 0,
    driverCarpoolCount = driverCarpoolCount ?: 0,
    isBlocked = isBlocked ?: false,
    isFavorite = isFavorite ?: false
)

// Falls back to an empty EUR wallet when the user has none.
private fun getValidWallet(user: NullableUser) =
    user.wallet ?: Wallet("", Currency.EUR, Money(Currency.EUR, "", 0), Money(Currency.EUR, "", 0))

/**
 * Arguments are passed by position, so their order must match NullableUser's constructor.
 * isBlocked and isFavorite are passed by name.
 */
fun User.toNullableUser() = NullableUser(
    firstName, lastName, email, phoneNumber,
    avatarUrl, isVerified, wallet, id, gender, phoneCountry,
    jobTitle, companyName, averageRating, facebookId, aboutMe, passengerCarpoolCount, driverCarpoolCount,
    isBlocked = isBlocked, isFavorite = isFavorite
)

/**
 * toUser maps a missing avatar to "", so an empty url means no avatar.
 */
val User.hasAvatar get() = avatarUrl.isNotEmpty()

val User.userCountry get() = UserCountry.fromPhoneCode(phoneCountry)
