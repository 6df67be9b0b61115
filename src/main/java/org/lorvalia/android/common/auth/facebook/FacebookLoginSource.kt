/*
 * Turns the Facebook SDK's callback-based login into an Observable of Result by driving a hidden
 * LoginButton inside a headless fragment. Building the source attaches or reuses that fragment at
 * once; each subscription registers a LoginCallback and clicks the button, and the fragment
 * forwards onActivityResult to its CallbackManager, which calls the callback. The stream emits at
 * most one value and then completes.
 */
package org.lorvalia.android.common.auth.facebook

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.lorvalia.android.common.Result

class FacebookLoginSource(activity: AppCompatActivity,
                          private val permissions: Array<String>) : ObservableOnSubscribe<Result<LoginResult>> {

    companion object {
        private val TAG = "FacebookLoginFragment"
        fun create(activity: AppCompatActivity,
                   permissions: Array<String>): Observable<Result<LoginResult>> {
            val source = FacebookLoginSource(activity, permissions)
            return Observable.create(source)
        }
    }

    // Hidden fragment hosting an invisible LoginButton so that login results arrive via onActivityResult.
    class FacebookLoginFragment : Fragment() {
        private lateinit var callbackManager: CallbackManager
        private lateinit var loginButton: com.facebook.login.widget.LoginButton

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            callbackManager = CallbackManager.Factory.create()
            // login depends on these lateinit fields, so onCreate must run first;
            // attachLoginFragment executes its transaction immediately for that reason.
            loginButton = com.facebook.login.widget.LoginButton(activity)
            // Routes the login activity result back to this fragment's onActivityResult.
            loginButton.setFragment(this)
            loginButton.visibility = View.GONE
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                  savedInstanceState: Bundle?): View? {
            return loginButton
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Without this forwarding the registered FacebookCallback would never be called.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }

        fun login(callback: FacebookCallback<LoginResult>, permissions: Array<String>) {
            loginButton.registerCallback(callbackManager, callback)
            loginButton.setReadPermissions(permissions.toList())
            // Starts the login flow as if the user had tapped the button.
            loginButton.performClick()
        }
    }

    class LoginCallback(private val emitter: ObservableEmitter<Result<LoginResult>>) : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            emitter.onNext(Result.Success(result))
            emitter.onComplete()
        }

        override fun onCancel() {
            // A cancel completes without emitting, so subscribers see an empty stream.
            emitter.onComplete()
        }

        override fun onError(error: FacebookException) {
            // Errors become a Failure value rather than onError, and the stream then completes.
            emitter.onNext(Result.Failure(error))
            emitter.onComplete()
        }
    }

    /**
     * Initialized during construction, so the fragment is attached when create builds the source,
     * before any subscription.
     */
    private val loginFragment = attachLoginFragment(activity)

    override fun subscribe(emitter: ObservableEmitter<Result<LoginResult>>) {
        val callback = LoginCallback(emitter)
        loginFragment.login(callback, permissions)
    }

    private fun attachLoginFragment(activity: AppCompatActivity): FacebookLoginFragment {
        val fragmentManager = activity.supportFragmentManager
        val tag = TAG
        // Reusing a fragment found by tag keeps a single login fragment per activity across
        // sources.
        val existingFragment = fragmentManager.findFragmentByTag(tag) as FacebookLoginFragment?
        if (existingFragment != null) return existingFragment
        val fragment = FacebookLoginFragment()
        val transaction = fragmentManager.beginTransaction()
        // The fragment's view is a GONE button, so adding it to the content root shows nothing.
        transaction.add(android.R.id.content, fragment, tag)
        transaction.commit()
        // Runs the commit synchronously so the fragment exists and is created before subscribe
        // calls login.
        fragmentManager.executePendingTransactions()
        return fragment
    }
}
