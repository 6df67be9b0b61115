package org.lorvalia.android.drive.book

/**
 * Base of the screens' user actions (ride details, chat icon, snooze), carried on the same stream
 * as the other ride-details events.
 */
abstract class BookAction : DriveDetailsEvent()
