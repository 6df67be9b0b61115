/*
 * Serializable pair of icon and text resources shown as a hint inside one verification step.
 */
package org.lorvalia.android.settings.verification

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import java.io.Serializable

data class VerificationFlowHint(@DrawableRes val iconRes: Int, @StringRes val textRes: Int) : Serializable
