/*
 * Two serializable roles a trip can take, stored in Trip.role.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

enum class TripRole : Serializable {
    DAX,
    PAX
}
