package org.lorvalia.android.common.module

import android.content.Context

/**
 * Provides Android system's dependencies.
 */
class ContextModule(val context: Context)
