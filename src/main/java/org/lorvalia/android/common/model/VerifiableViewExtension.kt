/*
 * Builds display names for a VerifiableUser, adding a verified badge image when the user has a
 * government ID or driver's licence verification. The name builders check identityVerified and
 * pass the name to the context-based appendBadge. That overload loads the drawable and hands it to
 * the drawable-based overload, which sizes it, tints it if a colour is given and spans it over
 * trailing spaces. Unverified users get the plain name.
 */
package org.lorvalia.android.common.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.content.res.AppCompatResources
import android.text.Spannable
import android.text.SpannableStringBuilder

import org.lorvalia.android.common.DrawableSpan
import org.lorvalia.android.resources.R
import org.lorvalia.android.user.model.UserVerificationType
import org.lorvalia.android.user.model.VerifiableUser
import org.lorvalia.android.user.model.hasVerification

fun VerifiableUser.getFirstNameWithBadges(context: Context, badgeColorId: Int? = null): CharSequence {
    return if (identityVerified) {
        firstName.appendBadge(
            context,
            R.drawable.ic_verified_blue_16dp,
            badgeColorId
        )
    } else {
        firstName
    }
}

fun VerifiableUser.getFullNameWithBadges(context: Context, badgeColorId: Int? = null): CharSequence {
    return if (identityVerified) {
        getFullName(context).appendBadge(
            context,
            R.drawable.ic_verified_blue_16dp,
            badgeColorId
        )
    } else {
        getFullName(context)
    }
}

private fun String.appendBadge(context: Context, resourceId: Int, badgeTintColor: Int?): CharSequence {
    // mutate() gives this badge its own drawable state, so tinting it leaves other drawables from
    // the same resource unchanged; the !! throws if the resource cannot be loaded.
    val drawable = AppCompatResources.getDrawable(context, resourceId)!!.mutate()
    return appendBadge(drawable, badgeTintColor)
}

fun VerifiableUser.getFullName(context: Context): String =
    context.getString(R.string.full_name, firstName, lastName).trim()

val VerifiableUser.identityVerified: Boolean
    get() = hasVerification(
        UserVerificationType.GOVERNMENT_ID
    ) || hasVerification(UserVerificationType.DRIVERS_LICENSE)

private fun String.appendBadge(drawable: Drawable, badgeTintColor: Int?): CharSequence {
    // The span can only draw the drawable once bounds are set; the intrinsic size keeps the badge
    // at its natural dimensions.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    if (badgeTintColor != null) {
        DrawableCompat.setTint(drawable, badgeTintColor)
    }

    // The badge span covers the last two of the appended spaces
    return SpannableStringBuilder(this)
        .append("   ")
        .apply {
            // For "Ann" the built text has six characters and lastIndex is 5, so the span runs
            // from 4 to 5 and draws the badge over index 4, with one space on each side.
            setSpan(
                DrawableSpan(drawable),
                lastIndex - 1,
                lastIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
}
