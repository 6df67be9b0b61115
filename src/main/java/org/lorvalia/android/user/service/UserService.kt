package org.lorvalia.android.user.service

import org.lorvalia.android.user.di.UserSessionManager

/** The newer screens' name for the signed-in user's session. */
typealias UserService = UserSessionManager
