package org.lorvalia.android.survey

import android.net.Uri

// The survey pages end on a page named "completed" (the answers are in) or "error" (the survey
// can't be taken); links that leave the web (mail, phone, app links) stay unopened.
internal fun isSurveyCompletedUrl(url: String): Boolean = Uri.parse(url).lastPathSegment == "completed"

internal fun isErrorUrl(url: String): Boolean = Uri.parse(url).lastPathSegment == "error"

internal fun isBlockedUrl(url: String): Boolean = Uri.parse(url).scheme !in setOf("http", "https")
