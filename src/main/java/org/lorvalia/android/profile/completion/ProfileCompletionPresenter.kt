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
     * Set in attachView; reading it earlier throws.
     */
    lateinit var profileUserId: String

    override fun attachView(view: ProfileCompletionView) {
        super.attachView(view)
        profileUserId = view.getUserId()

        // The predicate passes only updates for the user whose profile is shown, or any user when
        // profileUserId is blank. Passing users lead to a fresh steps list on the main thread.
        disposables.addAll(userService.user()
            .a(Predicate<User> { profileUserId == it.id || profileUserId.isBlank() })
            .j(Function<User, ObservableSource<List<ProfileAchievementsInteractor.Step>>> { profileAchievementsInteractor.steps() })
            .a(AndroidSchedulers.mainThread())
            .d(Consumer<List<ProfileAchievementsInteractor.Step>> { steps -> dispatchStepsList(steps) })
        )
    }

    private fun dispatchStepsList(steps: List<ProfileAchievementsInteractor.Step>) {
        // Only completed steps get a mark call; incomplete ones get none, and a step of any other
        // type is skipped here but still counted below.
        steps.forEach { step ->
            when (step) {
                is ProfileAchievementsInteractor.Step.Photo -> checkPhotoStep(step)
                is ProfileAchievementsInteractor.Step.Bio -> checkBioStep(step)
                is ProfileAchievementsInteractor.Step.Vehicle -> checkVehicleStep(step)
                is ProfileAchievementsInteractor.Step.License -> checkLicenseStep(step)
                is ProfileAchievementsInteractor.Step.Payment -> checkPaymentStep(step)
            }
        }

        // An empty list has no incomplete steps, so the completion view is hidden.
        val hasIncompleteSteps = steps.any { !it.isCompleted }

        if (hasIncompleteSteps) {
            view.showProfileCompletion()
        } else {
            view.hideProfileCompletion()
        }
    }

    private fun checkPhotoStep(step: ProfileAchievementsInteractor.Step) {
        if (step.isCompleted) {
            view.markPhotoStepCompleted()
        }
    }

    private fun checkBioStep(step: ProfileAchievementsInteractor.Step) {
        if (step.isCompleted) {
            view.markBioStepCompleted()
        }
    }

    private fun checkVehicleStep(step: ProfileAchievementsInteractor.Step) {
        if (step.isCompleted) {
            view.markVehicleStepCompleted()
        }
    }

    private fun checkLicenseStep(step: ProfileAchievementsInteractor.Step) {
        if (step.isCompleted) {
            view.markLicenseStepCompleted()
        }
    }

    private fun checkPaymentStep(step: ProfileAchievementsInteractor.Step) {
        if (step.isCompleted) {
            view.markPaymentStepCompleted()
        }
    }

    interface ProfileCompletionView : BasePresenter.BaseView {
        fun showProfileCompletion()
        fun hideProfileCompletion()

        fun markPhotoStepCompleted()
        fun markBioStepCompleted()
        fun markVehicleStepCompleted()
        fun markLicenseStepCompleted()
        fun markPaymentStepCompleted()
        /**
         * Read once, in attachView.
         */
        fun getUserId(): String
    }
}
