/*
 * Reports a list-position change as a BookAction holding the current PagedList of
 * DriveDetailsModel.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.DriveDetailsModel
import org.lorvalia.android.paging.PagedList

sealed class ListAction : BookAction() {
    data class ListPositionChanged(val model: PagedList<DriveDetailsModel>) : ListAction()
}
