/*
 * Turns each user value that currentUser emits into a fixed checklist of five profile steps. Each
 * step is recomputed from that user.
 */
package org.lorvalia.android.common.achievements

import io.reactivex.Observable
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.service.UserService

/** The steps of a complete profile, each done or not for the signed-in user. */
class ProfileAchievementsInteractor(private val userService: UserService) {

    /**
     * Work counts as done when either the job title or the company is filled in. FirstRide is done
     * when the driver and passenger carpool counts together exceed zero, for example 0 + 1.
     */
    fun steps(): Observable<List<Step>> = userService.currentUser().toObservable().map { user: User ->
        listOf(Step.Phone(user.phoneNumber.isNotBlank()),
                Step.Avatar(user.avatarUrl.isNotBlank()),
                Step.Work(user.jobTitle.isNotBlank() || user.companyName.isNotBlank()),
                Step.AboutMe(user.aboutMe.isNotBlank()),
                Step.FirstRide(user.driverCarpoolCount + user.passengerCarpoolCount > 0))
    }

    /**
     * The steps differ only in isCompleted; the subclass tells which step it is.
     */
    sealed class Step(val isCompleted: Boolean) {
        class Phone(isCompleted: Boolean) : Step(isCompleted)
        class Avatar(isCompleted: Boolean) : Step(isCompleted)
        class Work(isCompleted: Boolean) : Step(isCompleted)
        class AboutMe(isCompleted: Boolean) : Step(isCompleted)
        class FirstRide(isCompleted: Boolean) : Step(isCompleted)
    }
}
