/*
 * Top-level route reply, holding the list of parsed RouteModel entries.
 */
package org.lorvalia.android.drive.create.data

class RouteResponseModel(val routes: List<RouteModel>)
