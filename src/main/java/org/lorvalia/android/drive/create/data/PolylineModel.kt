/*
 * Holds a route's encoded polyline as the raw points string.
 */
package org.lorvalia.android.drive.create.data

class PolylineModel(val points: String)
