/*
 * A verification counts as verified only when approvedAt is non-null.
 */
@file:JvmName("PublicVerificationKt")

package org.lorvalia.android.user.model

fun PublicVerification.isVerified() = approvedAt != null
