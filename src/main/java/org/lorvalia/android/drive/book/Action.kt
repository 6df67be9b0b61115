package org.lorvalia.android.drive.book

/** The rating and summary screens' name for the events of a ride's screens. */
typealias Action = DriveDetailsEvent
