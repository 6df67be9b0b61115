package org.lorvalia.android

/** A screen drawn under the status bar tells its parts how high the bar is. */
interface StatusBarHeightProvider {
    val statusBarHeight: Int
}
