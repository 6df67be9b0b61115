/*
 * Screen states: idle, loading, done, or failure carrying its throwable.
 */
package org.lorvalia.android.common

sealed class ViewState {
    object Idle : ViewState()
    object Loading : ViewState()
    object Done : ViewState()
    class Failure(val throwable: Throwable) : ViewState()
}
