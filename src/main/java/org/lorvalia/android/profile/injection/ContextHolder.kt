/*
 * Wraps a Context in a single holder object for injection.
 */
package org.lorvalia.android.profile.injection

import android.content.Context

class ContextHolder(val context: Context)
