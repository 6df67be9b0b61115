/*
 * Fare values from the backend settings query: default, interval, minimum and maximum.
 */
package org.lorvalia.android.settings.car.data

data class Settings(val defaultFare: Int,
                    val fareInterval: Int,
                    val minFare: Int,
                    val maxFare: Int)
