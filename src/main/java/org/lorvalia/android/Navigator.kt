package org.lorvalia.android

/** Opens the app's screens for the newer screens, which get it through Koin. */
class Navigator
