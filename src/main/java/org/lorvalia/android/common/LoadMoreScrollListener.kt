package org.lorvalia.android.common

/** The buddies screen's name for the list's load-more listener. */
typealias LoadMoreScrollListener = EndlessScrollListener
