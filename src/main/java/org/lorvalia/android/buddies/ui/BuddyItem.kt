package org.lorvalia.android.buddies.ui

import org.lorvalia.android.user.model.User

/** A carpooler in the buddies list, and whether they are (to be) one of the user's buddies. */
data class BuddyItem(val user: User, val isBuddy: Boolean)

typealias BuddyViewModel = BuddyItem
