/*
 * Who may see a trip: everyone, or only women.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

enum class TripVisibility : Serializable { ALL, WOMEN }
