/*
 * Top-level place-details reply, carrying one Result with the place's geometry.
 */
package org.lorvalia.android.drive.create.data

class PlaceDetailsResponse(val result: Result)
