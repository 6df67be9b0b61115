/*
 * Wraps the location point found in a place-details result's geometry.
 */
package org.lorvalia.android.drive.create.data

class Geometry(val location: Location)
