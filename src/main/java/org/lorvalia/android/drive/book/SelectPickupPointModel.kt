/*
 * Carries the data for choosing a pickup point: the route, the candidate points, the preselected
 * point, the dax coordinates and a pax origin that may be null.
 */
package org.lorvalia.android.drive.book

import java.io.Serializable
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.PickupPoint
import org.lorvalia.android.drive.model.Route

data class SelectPickupPointModel(val route: Route,
                                  val pickupPoints: List<PickupPoint>,
                                  val selectedPoint: PickupPoint,
                                  val daxOrigin: Coordinate,
                                  val daxDestination: Coordinate,
                                  val paxOrigin: Coordinate?) : Serializable
