package org.lorvalia.android.common.network

import org.lorvalia.android.common.ConnectivityRetrier

/** The loading view's name for the retry that waits for connectivity. */
typealias RetryHandler = ConnectivityRetrier
