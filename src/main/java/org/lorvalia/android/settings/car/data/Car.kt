/*
 * Serializable value for one car; a null id marks a car the backend has not stored yet.
 */
package org.lorvalia.android.settings.car.data

import java.io.Serializable

data class Car(val id: String?,
               val model: String,
               val color: String?,
               val licensePlate: String,
               val seats: Int,
               val fare: Int,
               val avatarUrl: String) : Serializable
