/*
 * Weekdays a routine trip can repeat on, Monday through Sunday.
 */
package org.lorvalia.android.drive.routine.model

enum class Day {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
