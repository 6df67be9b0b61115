/*
 * Orders items by trip status using the status type's natural ordering. Any item that is not a
 * DriveDetailsWrapper.Content makes the cast throw.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.DriveDetailsWrapper
import java.util.Comparator

class StatusComparator<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues((first as DriveDetailsWrapper.Content).trip.status,
                (second as DriveDetailsWrapper.Content).trip.status)
    }

}
