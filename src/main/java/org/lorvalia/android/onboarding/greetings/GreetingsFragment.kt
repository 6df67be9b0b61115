/*
 * Greets the user once the presenter has chosen one of the two show calls. showGreetingWithAvatar
 * first calls showGreeting, which hides the avatar, and only then makes it visible again, so the
 * order of those steps decides whether the avatar is seen. Next leads to the transport choices.
 */
package org.lorvalia.android.onboarding.greetings

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.clearReferences
import org.lorvalia.android.onboarding.OnboardingNavigator
import org.lorvalia.android.onboarding.R

/** The first onboarding step: greets the new user by name, with the avatar when there is one. */
class GreetingsFragment : Fragment(), PostSignupGreetingPresenter.PostSignupGreetingView {

    private val presenter: PostSignupGreetingPresenter by inject()

    private val avatar by bindView<ImageView>(R.id.onboarding_greetings_avatar)
    private val title by bindView<TextView>(R.id.onboarding_greetings_title)
    private val next by bindView<View>(R.id.onboarding_next)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.onboarding_greetings_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the hosting activity to implement OnboardingNavigator.
        next.setOnClickListener { (activity as OnboardingNavigator).openTransportChoices() }
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        clearReferences(this)
        super.onDestroyView()
    }

    override fun showGreetingWithAvatar(fullName: String, avatarUrl: String) {
        showGreeting(fullName)
        avatar.visibility = View.VISIBLE
        // Loading through the avatar view ties the request to that view's lifecycle; the image is
        // cropped to a circle.
        Glide.with(avatar).load(avatarUrl).apply(RequestOptions.circleCropTransform()).into(avatar)
    }

    override fun showGreeting(fullName: String) {
        title.text = getString(R.string.onboarding_greeting, fullName)
        // GONE also frees the avatar's space, so a greeting without a picture leaves no empty gap.
        avatar.visibility = View.GONE
    }
}
