/*
 * Turns response fragments and query results into the app's model objects, and maps between pairs
 * of parallel enums. Money, location, user and vehicle fragments are converted by small helpers.
 * TripFragment.toTrip builds on those helpers, and the trip, routine, account and transaction
 * mappers build on toTrip. Invitations come in a second pass: applyInvitations turns each
 * InvitationFragment into the other party's trip, and toTripFromInvitation calls toTrip on both
 * the offer and the request. Many mappers use !! on fields, so a missing required field throws a
 * NullPointerException out of the conversion.
 */
package org.lorvalia.android.common.extension

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.lorvalia.android.common.model.ReasonItem
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.Invitation
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.PaymentMethod
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripStatus
import org.lorvalia.android.drive.routine.model.Day
import org.lorvalia.android.drive.routine.model.RoutineTrip
import org.lorvalia.android.fragment.BankAccountFragment
import org.lorvalia.android.fragment.BankNameFragment
import org.lorvalia.android.fragment.InrBankFragment
import org.lorvalia.android.fragment.InvitationFragment
import org.lorvalia.android.fragment.LocationFragment
import org.lorvalia.android.fragment.MoneyFragment
import org.lorvalia.android.fragment.MyrBankFragment
import org.lorvalia.android.fragment.PayPackageFragment
import org.lorvalia.android.fragment.PaytmFragment
import org.lorvalia.android.fragment.PhpBankFragment
import org.lorvalia.android.fragment.PlaceFragment
import org.lorvalia.android.fragment.ReasonFragment
import org.lorvalia.android.fragment.RegularBankFragment
import org.lorvalia.android.fragment.ReviewFragment
import org.lorvalia.android.fragment.RouteFragment
import org.lorvalia.android.fragment.StripeFragment
import org.lorvalia.android.fragment.TransactionFragment
import org.lorvalia.android.fragment.TripFragment
import org.lorvalia.android.fragment.TripTemplateFragment
import org.lorvalia.android.fragment.UserFragment
import org.lorvalia.android.fragment.VehicleFragment
import org.lorvalia.android.profile.model.Review
import org.lorvalia.android.settings.car.SettingsQuery
import org.lorvalia.android.settings.car.data.Car
import org.lorvalia.android.settings.car.data.Settings
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.data.FavoritePlaceType
import org.lorvalia.android.type.Gender
import org.lorvalia.android.type.LocationInput
import org.lorvalia.android.type.PayPackageType
import org.lorvalia.android.type.Role
import org.lorvalia.android.type.Currency as CurrencyType
import org.lorvalia.android.user.model.NullableUser
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.model.UserGender
import org.lorvalia.android.user.model.toUser as toUserFromNullable
import org.lorvalia.android.wallet.AccountQuery
import org.lorvalia.android.wallet.TopUpPaytmMutation
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.model.BankAccount
import org.lorvalia.android.wallet.model.BankName
import org.lorvalia.android.wallet.model.Currency
import org.lorvalia.android.wallet.model.Money
import org.lorvalia.android.wallet.model.PayPackage
import org.lorvalia.android.wallet.model.PaytmAccount
import org.lorvalia.android.wallet.model.StripeAccount
import org.lorvalia.android.wallet.model.TopUpPaytmResponse
import org.lorvalia.android.wallet.model.TransactionGroup
import org.lorvalia.android.wallet.model.TransactionType
import org.lorvalia.android.wallet.model.Wallet
import org.lorvalia.android.wallet.model.PayPackageType as WalletPayPackageType

/**
 * PAX maps to PASSENGER and DAX to DRIVER; toTripRole below reverses this exactly, so a role
 * survives a round trip unchanged.
 */
@Suppress("unused")
fun TripRole.toRole(): Role = when (this) {
    TripRole.PAX -> Role.PASSENGER
    TripRole.DAX -> Role.DRIVER
}

/**
 * Only FEMALE and MALE have a counterpart; any other UserGender value throws IllegalStateException
 * rather than falling back to a default.
 */
@Suppress("unused")
fun UserGender.toGender(): Gender = when (this) {
    UserGender.FEMALE -> Gender.FEMALE
    UserGender.MALE -> Gender.MALE
    else -> throw IllegalStateException("Unknown gender")
}

@Suppress("unused")
fun Gender.toUserGender(): UserGender = when (this) {
    Gender.MALE -> UserGender.MALE
    Gender.FEMALE -> UserGender.FEMALE
}

@Suppress("unused")
fun Role.toTripRole(): TripRole = when (this) {
    Role.PASSENGER -> TripRole.PAX
    Role.DRIVER -> TripRole.DAX
}

/**
 * The polyline string is decoded with PolyUtil's encoded-polyline algorithm into LatLng points,
 * and each point is converted to a Coordinate in the same order.
 */
@Suppress("unused")
fun RouteFragment.toRoute() = Route(PolyUtil.decode(polyline).map(LatLng::toCoordinate))

/**
 * DEPOSIT becomes IN and WITHDRAW becomes OUT; toPayPackageType below reverses it, and
 * toPayPackage uses that reverse direction for fragment types.
 */
@Suppress("unused")
fun WalletPayPackageType.toTypePayPackageType(): PayPackageType = when (this) {
    WalletPayPackageType.DEPOSIT -> PayPackageType.IN
    WalletPayPackageType.WITHDRAW -> PayPackageType.OUT
}

@Suppress("unused")
fun PayPackageType.toPayPackageType(): WalletPayPackageType = when (this) {
    PayPackageType.IN -> WalletPayPackageType.DEPOSIT
    PayPackageType.OUT -> WalletPayPackageType.WITHDRAW
}

/**
 * Name and code must be present or this throws; a missing id becomes an empty string, and the
 * currency is CURRENCY_UNKNOWN for every bank name.
 */
@Suppress("unused")
fun BankNameFragment.toBankName(): BankName = BankName(name()!!, code()!!, id() ?: "", Currency.CURRENCY_UNKNOWN)

/**
 * BankAccount is filled by position: id, account number, bank code, bank name, holder name, IFSC
 * code, SWIFT code, zip code, an unused slot, home city, home address, currency; the INR variant
 * fills only the IFSC code among the optional slots.
 */
@Suppress("unused")
fun InrBankFragment.toInrBankAccount(): BankAccount =
        BankAccount(id(), accountNumber(), null, bankName(), holderName(), ifscCode(), null, null, null, null, null, currency().toWalletCurrency())

/**
 * The MYR variant fills the SWIFT slot and leaves the bank code and address slots null.
 */
@Suppress("unused")
fun MyrBankFragment.toMyrBankAccount(): BankAccount =
        BankAccount(id, accountNumber, null, bankName, holderName, null, swiftCode, null, null, null, null, currency.toWalletCurrency())

/**
 * The PHP variant is the only one that fills the bank code, zip code, home city and home address
 * slots.
 */
@Suppress("unused")
fun PhpBankFragment.toPhpBankAccount(): BankAccount =
        BankAccount(
                id,
                accountNumber,
                bankCode,
                bankName,
                holderName,
                null,
                null,
                zipCode,
                null,
                homeCity,
                homeAddress,
                currency.toWalletCurrency())

/**
 * The regular variant leaves every optional slot null and keeps only the identity fields and the
 * currency.
 */
@Suppress("unused")
fun RegularBankFragment.toRegularBankAccount(): BankAccount =
        BankAccount(id, accountNumber, null, bankName, holderName, null, null, null, null, null, null, currency.toWalletCurrency())

/**
 * The description must be non-null or this throws; the fragment's type goes through the reverse
 * mapping to DEPOSIT or WITHDRAW.
 */
@Suppress("unused")
fun PayPackageFragment.toPayPackage() = PayPackage(active, id, description!!, type.toPayPackageType(), money.fragments.moneyFragment.toMoney())

/**
 * Only EUR, PHP, INR and MYR have wallet equivalents; any other response currency becomes
 * CURRENCY_UNKNOWN rather than failing.
 */
@Suppress("unused")
fun CurrencyType.toWalletCurrency(): Currency = when (this) {
    CurrencyType.EUR -> Currency.EUR
    CurrencyType.PHP -> Currency.PHP
    CurrencyType.INR -> Currency.INR
    CurrencyType.MYR -> Currency.MYR
    else -> Currency.CURRENCY_UNKNOWN
}

/**
 * EUR and any unmatched currency both give "BANK", while PHP, INR and MYR give their own codes.
 */
@Suppress("unused")
fun Currency.toCurrency(): String = when (this) {
    Currency.EUR -> "BANK"
    Currency.PHP -> "PHP"
    Currency.INR -> "INR"
    Currency.MYR -> "MYR"
    else -> "BANK"
}

/**
 * The amount is kept as whole cents exactly as received, so no rounding happens here.
 */
@Suppress("unused")
fun MoneyFragment.toMoney() = Money(currency.toWalletCurrency(), currencySymbol, amountCents)

/**
 * A new formatter is created on every call, so no SimpleDateFormat instance is shared between
 * callers; Locale.US keeps the digits and symbols independent of the device locale.
 */
@Suppress("unused")
fun getDateFormatUTC(format: String) = SimpleDateFormat(format, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

/**
 * Because the formatter's zone is UTC, the trailing Z pattern writes an offset of +0000.
 */
@Suppress("unused")
fun Date.formatUtc(): String = getDateFormatUTC("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ").format(this)

/**
 * DateFormat.parse reads from the start of the string and ignores any trailing characters, so an
 * offset suffix is not read and the time is taken as UTC; text that does not match from the start
 * throws ParseException.
 */
@Suppress("unused")
fun String.parseUtc(): Date = getDateFormatUTC("yyyy-MM-dd'T'HH:mm:ss.SSSSSS").parse(this)

/**
 * The match is exact and case-sensitive, so "Started" or an empty string throws; toTrip and
 * everything built on it fail on such a value.
 */
@Suppress("unused")
fun String.toTripStatus(): TripStatus = when (this) {
    "started" -> TripStatus.STARTED
    "completed" -> TripStatus.COMPLETED
    "expired" -> TripStatus.EXPIRED
    "finished" -> TripStatus.FINISHED
    "scheduled" -> TripStatus.SCHEDULED
    "cancelled" -> TripStatus.CANCELLED
    "upcoming" -> TripStatus.UPCOMING
    else -> throw IllegalStateException("Unknown drive status: $this")
}

/**
 * Every value other than "wallet" maps to CASH, so an unexpected method never throws.
 */
@Suppress("unused")
fun String.toPaymentMethod(): PaymentMethod = when (this) {
    "wallet" -> PaymentMethod.WALLET
    "cash" -> PaymentMethod.CASH
    else -> PaymentMethod.CASH
}

/**
 * A point at 1.5, 103.8 becomes "1.5,103.8", using Kotlin's default Double formatting.
 */
@Suppress("unused")
fun LatLng.toLatLngString() = "$latitude,$longitude"

/**
 * Copies the address text and both coordinates into the builder that produces the LocationInput
 * type.
 */
@Suppress("unused")
fun org.lorvalia.android.drive.model.Address.toLocationInput(): LocationInput = LocationInput.builder()
        .address(address)
        .latitude(coordinate.latitude)
        .longitude(coordinate.longitude)
        .build()

/**
 * Passenger price, driver price, fee, status, seats and user must all be non-null, or this throws
 * before a Trip is built; origin, destination and routePolyline are used without null checks.
 */
@Suppress("unused")
fun TripFragment.toTrip(): Trip {
    val passengerMoney = passengerPrice!!.fragments.moneyFragment.toMoney()
    val driverMoney = driverPrice!!.fragments.moneyFragment.toMoney()
    val feeMoney = fee!!.fragments.moneyFragment.toMoney()
    // For example, a "scheduled" trip with readyAt set ends up STARTED, while "completed" is kept
    // as it is.
    var tripStatus = status!!.toTripStatus()
    // A planned trip that is already marked ready counts as started
    if ((tripStatus == TripStatus.SCHEDULED || tripStatus == TripStatus.UPCOMING) && readyAt != null) {
        tripStatus = TripStatus.STARTED
    }
    // A missing payment method defaults to CASH, the same result as an unknown string.
    val method = paymentMethod?.toPaymentMethod() ?: PaymentMethod.CASH
    val originAddress = origin.fragments.locationFragment.toAddress()
    val destinationAddress = destination.fragments.locationFragment.toAddress()
    // Pickup and dropoff stay null when absent, unlike origin and destination.
    val pickup = pickup?.fragments?.locationFragment?.toAddress()
    val dropoff = dropoff?.fragments?.locationFragment?.toAddress()
    val route = Route(PolyUtil.decode(routePolyline).map(LatLng::toCoordinate))
    // The trip counts as paid exactly when paidAt is set, whatever its value.
    val isPaid = paidAt != null
    val car = vehicle?.fragments?.vehicleFragment?.toCar()

    // Negotiations start empty, the seats are the backend's and the invitation status starts as
    // RECOMMENDED. The price is the fee, not the passenger or driver price.
    return ((Trip(
            id =tripId,
            fee =feeMoney,
            paymentMethod =method,
            origin =originAddress,
            destination =destinationAddress,
            pickup =pickup,
            dropoff =dropoff,
            invitations = emptyList(),
            role =role.toTripRole(),
            seats = seats!!,
            status = InvitationStatus.RECOMMENDED,
            tripStatus = tripStatus,
            time =time,
            user = user!!.fragments.userFragment.toUser(),
            route =route,
            passengerPays = passengerMoney,
            driverGets = driverMoney,
            vehicle =car,
            hasPaid = isPaid,
            startedAt =startedAt,
            finishedAt =finishedAt
    )))
}

/**
 * Builds the base trip first, then adds one entry per invitation that converts without error.
 */
@Suppress("unused")
fun TripFragment.toTripWithInvitations(invitationList: List<InvitationFragment>): Trip =
        toTrip().applyInvitations(invitationList)

/**
 * A null list returns this trip unchanged, while an empty list sets invitations to an empty list.
 * An invitation whose conversion throws is reported and left out, so one bad invitation does not
 * discard the others.
 */
@Suppress("unused")
fun Trip.applyInvitations(
        invitationList: List<InvitationFragment>?) = invitationList?.mapNotNull {
    try {
        it.toTripFromInvitation(this)
    } catch (e: Exception) {
        reportException(e)
        null
    }
}?.let { copy(invitations = it) } ?: this

/**
 * Decides which side of the invitation belongs to ownTrip by comparing user ids, then derives the
 * invitation status from who sent it and whether the other side cancelled. It throws when
 * ownTrip's user is on neither side, and it also throws wherever toTrip would throw for the offer
 * or the request.
 */
@Suppress("unused")
fun InvitationFragment.toTripFromInvitation(ownTrip: Trip): Trip {
    val fragmentTrip = this.offer().fragments().tripFragment().toTrip()
    val requestTripFromFragment = this.request().fragments().tripFragment().toTrip()

    val offerUserId = fragmentTrip.user.id
    val requestUserId = requestTripFromFragment.user.id
    val ownUserId = ownTrip.user.id
    var requestTrip: Trip
    // The result is the other side's trip, with the invitation status as seen by the owner of ownTrip
    when {
        // Example: own user made the offer and also sent the invitation, and passengerCancelledAt
        // is null, so the request trip is returned as OFFERED; if the passenger had cancelled, it
        // would be DECLINED.
        ownUserId == offerUserId -> {
            when {
                senderId() == ownUserId -> when {
                    passengerCancelledAt() == null -> requestTrip = requestTripFromFragment.copy(status = InvitationStatus.OFFERED)
                    else -> requestTrip = requestTripFromFragment.copy(status = InvitationStatus.DECLINED)
                }
                else -> when {
                    passengerCancelledAt() == null -> requestTrip = requestTripFromFragment.copy(status = InvitationStatus.REQUESTED)
                    else -> requestTrip = requestTripFromFragment.copy(status = InvitationStatus.REVOKED)
                }
            }
            // On this side the counterpart's feedback is the driver's comment and rating.
            requestTrip = requestTrip.copy(comment = commentByDriver(), rating = ratingByDriver())
        }

        // The mirror case: own user is the requester, so the offer trip is returned, and the
        // driver's cancellation decides between REQUESTED or OFFERED and DECLINED or REVOKED.
        ownUserId == requestUserId -> {
            when {
                senderId() == ownUserId -> when {
                    driverCancelledAt() == null -> requestTrip = fragmentTrip.copy(status = InvitationStatus.REQUESTED)
                    else -> requestTrip = fragmentTrip.copy(status = InvitationStatus.DECLINED)
                }
                else -> when {
                    driverCancelledAt() == null -> requestTrip = fragmentTrip.copy(status = InvitationStatus.OFFERED)
                    else -> requestTrip = fragmentTrip.copy(status = InvitationStatus.REVOKED)
                }
            }
            requestTrip = requestTrip.copy(comment = commentByPassenger(), rating = ratingByPassenger())
        }

        else -> throw IllegalStateException("tripID is not match with any of trips in Invitation")

    }

    // Confirmation overrides the status above: a confirmed invitation is CONFIRMED only if neither
    // side cancelled, otherwise CANCELLED. The assignment changes the copy made above, not the
    // offer or request trip.
    var tripWithStatus = requestTrip
    if (this.confirmedAt() != null) {
        when {
            driverCancelledAt() == null && passengerCancelledAt() == null -> tripWithStatus.status = InvitationStatus.CONFIRMED
            else -> tripWithStatus.status = InvitationStatus.CANCELLED
        }
    }
    // The invitation's fee and prices replace the trip's own, and fee and both prices must be
    // present or this throws.
    val feeMoney = fee()!!.fragments().moneyFragment().toMoney()
    val driverMoney = driverPrice()!!.fragments().moneyFragment().toMoney()
    val passengerMoney = passengerPrice()!!.fragments().moneyFragment().toMoney()
    val newPickup = pickup()?.fragments()?.locationFragment()?.toAddress()
    val newDropOff = dropoff()?.fragments()?.locationFragment()?.toAddress()
    // The payment method always comes from the request side, whichever branch ran. A missing
    // invitation pickup or dropoff replaces the trip's value with null.
    tripWithStatus = tripWithStatus.copy(fee = feeMoney, paymentMethod = requestTripFromFragment.paymentMethod,
            pickup = newPickup, dropoff = newDropOff,
            passengerPays = passengerMoney, driverGets = driverMoney)
    tripWithStatus = tripWithStatus.copy(invitation = Invitation(id = id()))
    return tripWithStatus
}

@Suppress("unused")
fun LocationFragment.toAddress() = org.lorvalia.android.drive.model.Address(Coordinate(latitude(), longitude()), address())

@Suppress("unused")
fun ReasonFragment.toReasonItem() = ReasonItem(defaultText, id, key, type)

/**
 * Missing names, email, avatar, job, company and about text become empty strings; missing
 * verification, blocked and favorite flags become false.
 */
@Suppress("unused")
fun UserFragment.toUser(): User {
    val avatar = avatar
    val email = email
    val name = firstName ?: ""
    val surname = lastName ?: ""
    // Placeholder wallet; the real balance is not part of the user fragment
    val balance = Wallet("$55", Currency.EUR, Money(Currency.EUR, "", 0), Money(Currency.EUR, "", 0))
    val phoneNumber = phoneNumber
    val phoneVerified = isPhoneNumberVerified() ?: false
    // A user with no gender is treated as MALE.
    val gender = gender?.toUserGender() ?: UserGender.MALE
    return User(firstName = name,
            lastName = surname,
            email = email ?: "",
            phoneNumber = phoneNumber,
            isVerified = phoneVerified,
            avatarUrl = avatar ?: "",
            wallet = balance,
            id = id,
            gender = gender,
            phoneCountry = phoneCountry,
            jobTitle = jobTitle ?: "",
            companyName = companyName ?: "",
            averageRating = averageRating,
            facebookId = facebookId,
            aboutMe = aboutMe ?: "",
            passengerCarpoolCount = passengerCarpoolCount,
            driverCarpoolCount = driverCarpoolCount,
            isBlocked = isBlocked() ?: false,
            isFavorite = isFavorite() ?: false)
}

/**
 * Only first name, avatar and id of the reviewer are carried over before conversion into a User.
 */
@Suppress("unused")
fun ReviewFragment.toReview() = Review(comment, rating,
        NullableUser(firstName = user.firstName, avatarUrl = user.avatar, id = user.id).toUserFromNullable())

/**
 * Dispatches on typename. A known typename whose matching fragment is null throws, while an
 * unknown typename yields an account with empty strings and CURRENCY_UNKNOWN.
 */
@Suppress("unused")
fun BankAccountFragment.toBankAccountUnion(): BankAccount = when (typename()) {
    "InrBankAccount" -> fragments().inrBankFragment()!!.toInrBankAccount()
    "RegularBankAccount" -> fragments().regularBankFragment()!!.toRegularBankAccount()
    "PhpBankAccount" -> fragments().phpBankFragment()!!.toPhpBankAccount()
    "MyrBankAccount" -> fragments().myrBankFragment()!!.toMyrBankAccount()
    else -> BankAccount("", "", "", "", "", "", "", "", "", "", "", Currency.CURRENCY_UNKNOWN)
}

/**
 * A card without last4 gets an empty string, and one without a brand gets the generic label.
 */
@Suppress("unused")
fun StripeFragment.toStripeAccount(): StripeAccount = StripeAccount(id, last4 ?: "", brand ?: "Credit or debit card")

/**
 * The balance stays null when the account has none.
 */
@Suppress("unused")
fun PaytmFragment.toPaytmAccount(): PaytmAccount = PaytmAccount(id, phoneNumber ?: "", balance?.fragments?.moneyFragment?.toMoney())

/**
 * Same typename dispatch as toBankAccountUnion, with Paytm and Stripe added; an unknown typename
 * gives an anonymous Account subclass instead of throwing.
 */
@Suppress("unused")
fun AccountQuery.Account.toAccount(): Account = when (typename) {
    "InrBankAccount" -> fragments.inrBankFragment!!.toInrBankAccount()
    "PaytmAccount" -> fragments.paytmFragment!!.toPaytmAccount()
    "RegularBankAccount" -> fragments.regularBankFragment!!.toRegularBankAccount()
    "PhpBankAccount" -> fragments.phpBankFragment!!.toPhpBankAccount()
    "StripeAccount" -> fragments.stripeFragment!!.toStripeAccount()
    "MyrBankAccount" -> fragments.myrBankFragment!!.toMyrBankAccount()
    else -> object : Account("") {}
}

/**
 * The transaction type string goes through toTransactionType, so an unknown type makes the whole
 * conversion throw.
 */
@Suppress("unused")
fun TransactionFragment.toTransactionGroup() = TransactionGroup(id, title, description, this.netAmount.fragments.moneyFragment.toMoney(), type.toTransactionType(), timestamp, null)

/**
 * "RIDE" is a ride taken as passenger and "DRIVE" one given as driver; any other string throws
 * IllegalStateException.
 */
@Suppress("unused")
fun String.toTransactionType(): TransactionType = when (this) {
    "TOP_UP" -> TransactionType.TOP_UP
    "WITHDRAWAL" -> TransactionType.WITHDRAWAL
    "CASH" -> TransactionType.CASH
    "RIDE" -> TransactionType.RIDE_AS_PASSENGER
    "BONUS" -> TransactionType.BONUS
    "DRIVE" -> TransactionType.RIDE_AS_DRIVER
    else -> throw IllegalStateException("Unknown transaction type $this")
}

/**
 * Every weekday flag, active and startDate must be non-null. Days are listed Monday to Sunday
 * regardless of input, so monday and friday set gives [MONDAY, FRIDAY], and no flag set gives an
 * empty list.
 */
@Suppress("unused")
fun TripTemplateFragment.toRoutineTrip(): RoutineTrip {
    val days = arrayListOf<Day>()
    if (monday!!) days.add(Day.MONDAY)
    if (tuesday!!) days.add(Day.TUESDAY)
    if (wednesday!!) days.add(Day.WEDNESDAY)
    if (thursday!!) days.add(Day.THURSDAY)
    if (friday!!) days.add(Day.FRIDAY)
    if (saturday!!) days.add(Day.SATURDAY)
    if (sunday!!) days.add(Day.SUNDAY)
    return RoutineTrip(id, active!!, days.toList(), startDate!!, endDate, origin.fragments.locationFragment.toAddress(), destination.fragments.locationFragment.toAddress(),
            role.toTripRole(), time, route = Route(PolyUtil.decode(routePolyline).map(LatLng::toCoordinate)))
}

/**
 * Id, description, licence plate, seats and fare must be present or this throws; color is passed
 * through even when null.
 */
@Suppress("unused")
fun VehicleFragment.toCar(): Car {
    return Car(id!!,
            this.description!!,
            color,
            this.licensePlate!!,
            this.seats!!,
            this.fare!!,
            "")
}

@Suppress("unused")
fun SettingsQuery.VehicleSetting.toCarData(): Settings {
    return Settings(defaultFare,
            fareInterval,
            minFare,
            maxFare)
}

/**
 * The place's location is converted through the same LocationFragment path as trip addresses.
 */
@Suppress("unused")
fun PlaceFragment.toFavoritePlace(): FavoritePlace {
    return FavoritePlace(id,
            name,
            location.fragments.locationFragment.toAddress(),
            type.toFavoritePlaceType())
}

@Suppress("unused")
fun String.toFavoritePlaceType(): FavoritePlaceType {
    return FavoritePlaceType.DEFAULT
}

@Suppress("unused")
fun FavoritePlaceType.toFavoritePlaceTypeName(): String {
    return "default"
}

@Suppress("unused")
fun TopUpPaytmMutation.TopUpPaytm.toTopUpPaytmResponse(): TopUpPaytmResponse {
    return TopUpPaytmResponse(paramString, url)
}
