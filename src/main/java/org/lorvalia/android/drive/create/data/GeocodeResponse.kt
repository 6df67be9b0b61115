/*
 * Top-level geocoding reply, holding the list of parsed address results.
 */
package org.lorvalia.android.drive.create.data

class GeocodeResponse(val results: List<GeocodeResult>)
