/*
 * Decides whether the profile completion card is visible and which of its steps are marked done.
 * attachView stores the view's userId and subscribes to the user stream, keeping only emissions
 * for that user, or for any user when the id is blank. It maps each user emission to the
 * achievement step list and delivers it on the main thread. dispatchStepsList marks the finished
 * steps and shows the card while any step remains unfinished. The subscription is held in the
 * disposables collection of BasePresenter.
 */
package org.lorvalia.android.profile.completion

import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

import org.lorvalia.android.common.achievements.ProfileAchievementsInteractor
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.service.UserService

class ProfileCompletionPresenter(
    private val userService: UserService,
    private val profileAchievementsInteractor: ProfileAchievementsInteractor
) : BasePresenter<ProfileCompletionPresenter.ProfileCompletionView>() {

    /**
     * This is assigned in attachView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profileUserId: String

    override fun attachView(view: ProfileCompletionView) {
        super.attachView(view)
        profileUserId = view.userId

        disposables.addAll(userService.user()
            .filter(Predicate<User> { profileUserId == it.id || profileUserId.isBlank() })
            .flatMap(Function<User, ObservableSource<List<ProfileAchievementsInteractor.Step>>> { profileAchievementsInteractor.steps() })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<ProfileAchievementsInteractor.Step>> { steps -> dispatchStepsList(steps) })
        )
    }

    private fun dispatchStepsList(steps: List<ProfileAchievementsInteractor.Step>) {
        // Steps of a type not matched here are not marked, but they still count toward
        // hasIncompleteSteps.
        steps.forEach { step ->
            when (step) {
                is ProfileAchievementsInteractor.Step.Phone -> checkPhoneStep(step)
                is ProfileAchievementsInteractor.Step.Avatar -> checkAvatarStep(step)
                is ProfileAchievementsInteractor.Step.Work -> checkWorkStep(step)
                is ProfileAchievementsInteractor.Step.AboutMe -> checkAboutMeStep(step)
                is ProfileAchievementsInteractor.Step.FirstRide -> checkFirstRideStep(step)
            }
        }

        // Example: Phone done and Avatar not done gives true, so the card is shown; when all steps
        // are done, or the list is empty, the result is false and the card is hidden.
        val hasIncompleteSteps = steps.any { !it.isCompleted }

        if (hasIncompleteSteps) {
            view.show()
        } else {
            view.hide()
        }
    }

    /**
     * Only completed steps trigger a view call; an incomplete step never tells the view to clear
     * an earlier completed mark.
     */
    private fun checkPhoneStep(step: ProfileAchievementsInteractor.Step) {
        if (step.isCompleted) {
            view.showPhoneComplete()
        }
    }

    private fun checkAvatarStep(step: ProfileAchievementsInteractor.Step) {
        if (step.isCompleted) {
            view.showAvatarComplete()
        }
    }

    private fun checkWorkStep(step: ProfileAchievementsInteractor.Step) {
        if (step.isCompleted) {
            view.showWorkComplete()
        }
    }

    private fun checkAboutMeStep(step: ProfileAchievementsInteractor.Step) {
        if (step.isCompleted) {
            view.showAboutMeComplete()
        }
    }

    private fun checkFirstRideStep(step: ProfileAchievementsInteractor.Step) {
        if (step.isCompleted) {
            view.showFirstRideComplete()
        }
    }

    /**
     * userId is read once in attachView, so later changes to it are not picked up.
     */
    interface ProfileCompletionView : BasePresenter.BaseView {
        fun show()
        fun hide()

        fun showPhoneComplete()
        fun showAvatarComplete()
        fun showWorkComplete()
        fun showAboutMeComplete()
        fun showFirstRideComplete()
        val userId: String
    }
}
