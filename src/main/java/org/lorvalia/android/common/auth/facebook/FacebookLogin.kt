/*
 * Starts a Facebook login with a fixed set of read permissions and returns its outcome as an
 * Observable of Result.
 */
package org.lorvalia.android.common.auth.facebook

import android.support.v7.app.AppCompatActivity
import com.facebook.login.LoginResult
import io.reactivex.Observable
import org.lorvalia.android.common.Result

class FacebookLogin {
    companion object {
        /**
         * The same read permissions are requested on every login.
         */
        private val permissions = arrayOf("email",
                "user_about_me",
                "user_birthday",
                "user_location",
                "user_work_history",
                "user_friends")

        fun login(activity: AppCompatActivity): Observable<Result<LoginResult>> {
            return FacebookLoginSource.create(activity, permissions)
        }
    }
}
