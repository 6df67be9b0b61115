package org.lorvalia.android.onboarding

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.drive.model.Address

/** What the user chose during onboarding so far. */
data class OnboardingData(
        val role: OnboardingRole = OnboardingRole.PAX,
        val homeAddress: Address? = null,
        val workAddress: Address? = null
)

/** Holds the onboarding choices; each change is emitted to the screens that show them. */
class OnboardingDataHolder {

    val data = OnboardingDataStream()

    fun reset() = data.onNext(OnboardingData())

    fun updateRole(role: OnboardingRole) = data.onNext(data.value.copy(role = role))

    fun updateHomeAddress(address: Address) = data.onNext(data.value.copy(homeAddress = address))

    fun updateWorkAddress(address: Address) = data.onNext(data.value.copy(workAddress = address))
}

/** The current choices, replayed to each new subscriber and then every change. */
class OnboardingDataStream : Observable<OnboardingData>() {
    private val subject = BehaviorSubject.createDefault(OnboardingData())

    val value: OnboardingData get() = subject.value!!

    fun onNext(data: OnboardingData) = subject.onNext(data)

    override fun subscribeActual(observer: Observer<in OnboardingData>) = subject.subscribe(observer)
}
