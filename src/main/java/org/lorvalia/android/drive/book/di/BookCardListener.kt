/*
 * Extends DriveComponent with inject methods for DriveDetailsFragment and
 * ExpandedCardsListDialogFragment, through which an implementation supplies their dependencies.
 */
package org.lorvalia.android.drive.book.di

import org.lorvalia.android.drive.book.DriveDetailsFragment
import org.lorvalia.android.drive.book.ExpandedCardsListDialogFragment
import org.lorvalia.android.drive.injection.DriveComponent

interface BookCardListener : DriveComponent {
    fun inject(fragment: DriveDetailsFragment)

    fun inject(fragment: ExpandedCardsListDialogFragment)
}
