/*
 * Drive-details event carrying a DriveDetailsWrapper; Loaded simply passes its content through.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.DriveDetailsWrapper

sealed class ContentEvent constructor(val wrapper: DriveDetailsWrapper) : DriveDetailsEvent() {

    class Loaded(content: DriveDetailsWrapper) : ContentEvent(content)
}
