/*
 * Closed set of app states: singleton objects for states without data, and data classes carrying a
 * trip id, an optional error or a result code.
 */
package org.lorvalia.android.common.repository.store

sealed class AppState {
    object Idle : AppState()
    object Loading : AppState()
    object Offline : AppState()
    object Stopped : AppState()
    object Unauthorized : AppState()
    object Failed : AppState()
    object Empty : AppState()

    data class TripUpdated(val id: String) : AppState()
    data class UnderMaintenance(val error: String?) : AppState()
    data class PlayStoreNotAvailable(val resultCode: Int) : AppState()
}
