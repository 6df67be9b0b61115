/*
 * Builds a DriveDetailsAdapter from the given ExpandedDriveViewFactory, and each call returns a
 * new adapter.
 */
package org.lorvalia.android.drive.book.di

import org.lorvalia.android.drive.book.DriveDetailsAdapter
import org.lorvalia.android.drive.book.viewFactory.ExpandedDriveViewFactory

class BookModule {
    fun createBookPresenter(
        viewFactory: ExpandedDriveViewFactory
    ): DriveDetailsAdapter = DriveDetailsAdapter(viewFactory)
}
