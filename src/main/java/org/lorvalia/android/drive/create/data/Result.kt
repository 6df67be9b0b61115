/*
 * Place-details result that keeps only its geometry; it is separate from the common Result
 * wrapper.
 */
package org.lorvalia.android.drive.create.data

class Result(val geometry: Geometry)
