package org.lorvalia.android.common.extension

import android.content.Context
import android.support.annotation.StringRes
import android.text.Html

/**
 * A string resource with its HTML markup (bold, links ...) applied.
 */
fun Context.getFormattedString(@StringRes id: Int): CharSequence =
    Html.fromHtml(getString(id), Html.FROM_HTML_MODE_LEGACY)
