package org.lorvalia.android.common

// Receiver type for apolloToResult.
interface Marker
