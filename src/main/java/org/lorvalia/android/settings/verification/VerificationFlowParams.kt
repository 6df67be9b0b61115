/*
 * Serializable launch arguments for the flow: which verification type is uploaded, the screen
 * title, and the ordered pages.
 */
package org.lorvalia.android.settings.verification

import android.support.annotation.StringRes
import java.io.Serializable
import org.lorvalia.android.user.model.UserVerificationType

data class VerificationFlowParams(
        val type: UserVerificationType,
        @StringRes val titleRes: Int,
        val steps: List<VerificationFlowStep>
) : Serializable
