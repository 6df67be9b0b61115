package org.lorvalia.android.stats

import java.io.Serializable

/** Someone the user shared rides with in a time span, and how many. */
data class Carpooler(val id: String, val name: String, val avatarUrl: String, val carpoolCount: Int) : Serializable
