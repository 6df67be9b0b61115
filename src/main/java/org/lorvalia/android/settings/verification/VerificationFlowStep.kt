/*
 * Serializable description of one flow page: its message, its empty-state icon and its list of
 * hints.
 */
package org.lorvalia.android.settings.verification

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import java.io.Serializable

data class VerificationFlowStep(
        @StringRes val messageRes: Int,
        @DrawableRes val emptyStateIconRes: Int,
        val hints: List<VerificationFlowHint>
) : Serializable
