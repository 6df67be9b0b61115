/*
 * Open base type for events pushed onto the PublishSubject<DriveDetailsEvent> streams.
 */
package org.lorvalia.android.drive.book

open class DriveDetailsEvent
