/*
 * Serializable value holding a route request's origin, destination and route type.
 */
package org.lorvalia.android.common.service.routes

import java.io.Serializable

import org.lorvalia.android.drive.model.Address

data class FetchRouteParam(val origin: Address, val destination: Address, val routeType: RouteType) : Serializable
