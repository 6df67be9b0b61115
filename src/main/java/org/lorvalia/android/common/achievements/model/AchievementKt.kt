/*
 * Holds achievement name keys and a list check for whether an achievement is earned.
 */
@file:JvmName("AchievementKt")

package org.lorvalia.android.common.achievements.model

const val ACHIEVEMENT_FIRST_RIDE_CREATED = "first_ride_created"
const val ACHIEVEMENT_AVATAR_UPLOADED = "avatar_uploaded"
const val ACHIEVEMENT_ABOUT_ME_ADDED = "about_me_added"
const val ACHIEVEMENT_WORKPLACE_ADDED = "work_place_added"
const val ACHIEVEMENT_WORKTITLE_ADDED = "work_title_added"
const val ACHIEVEMENT_PHONE_VERIFIED= "phone_verified"

/**
 * True only when some entry has this name and a non-null date; an empty list gives false.
 */
fun List<Achievement>.hasAchievement(achievement: String) =
        any { it.name == achievement && it.date != null }
