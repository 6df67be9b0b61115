/*
 * Shows the greeting after signup: each user emitted by the session manager's stream is rendered
 * through the view, with the avatar when the user has one, and the subscription is added to
 * disposables().
 */
package org.lorvalia.android.onboarding.greetings

import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.BasePresenter.BaseView
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.model.hasAvatar
import org.lorvalia.android.user.di.UserSessionManager

class PostSignupGreetingPresenter(private val userService: UserSessionManager) :
        BasePresenter<PostSignupGreetingPresenter.PostSignupGreetingView>() {
    override fun attachView(view: PostSignupGreetingView) {
        super.attachView(view)

        // Every new user emission redraws the greeting, so a later change to the user replaces
        // what is shown.
        disposables() += userService
                .userStream()
                .subscribe(GreetingUserConsumer(view))
    }

    interface PostSignupGreetingView : BaseView {
        fun showGreetingWithAvatar(fullName: String, avatarUrl: String)
        fun showGreeting(fullName: String)
    }

    private class GreetingUserConsumer(private val view: PostSignupGreetingView) : Consumer<User> {
        override fun accept(user: User) {
            if (user.hasAvatar) {
                // Both greeting variants receive the user's firstName, although the view parameter
                // is named fullName.
                view.showGreetingWithAvatar(user.firstName, user.avatarUrl)
            } else {
                view.showGreeting(user.firstName)
            }
        }
    }
}
