package org.lorvalia.android.settings.verification

import android.net.Uri

/** What the user does on a page of the verification flow. */
sealed class VerificationFlowAction {
    /** A page's document is in: go on to the next page. */
    object NextStep : VerificationFlowAction()

    /** The last page's document is in: send all pages' documents. */
    data class Uploading(val uris: List<Uri>) : VerificationFlowAction()
}
