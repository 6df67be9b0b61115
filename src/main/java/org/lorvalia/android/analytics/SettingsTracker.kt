/*
 * Reports settings screens and edits to Localytics. Profile, account and phone edits compare
 * against the profile field, which trackProfileEditView or trackAccountView must have set on this
 * instance. Car edits instead receive both versions directly. Edit methods send one event per
 * changed field or group, and nothing when the values match.
 */
package org.lorvalia.android.analytics

import org.lorvalia.android.settings.car.data.Car
import org.lorvalia.android.user.model.User

class SettingsTracker(private val localyticsTracker: LocalyticsTracker) {

    /**
     * Baseline set by trackProfileEditView, trackAccountView or the edit screen as it shows the
     * user. The edited-profile methods throw if none has run first.
     */
    lateinit var profile: User
    /**
     * Each trackCarEdited call overwrites this, so it never has to be set beforehand.
     */
    lateinit var car: Car

    fun trackSettingsView() {
        localyticsTracker.createEvent("SettingsView")
                .send()
    }

    fun trackSettingsProfileView() {
        localyticsTracker.createEvent("SettingsProfileView")
                .send()
    }

    fun trackProfileEditView(profile: User, source: String) {
        this.profile = profile
        localyticsTracker.createEvent("SettingsProfileEditView")
                .addAttribute("Source", source)
                .send()
    }

    /**
     * The five text fields count as one group: any mix of changes among them sends a single Copy
     * event. For example, a new first name and a new job title still yield one event.
     */
    fun trackProfileEdited(editedProfile: User) {
        if (profile.firstName == editedProfile.firstName &&
                profile.lastName == editedProfile.lastName &&
                profile.companyName == editedProfile.companyName &&
                profile.jobTitle == editedProfile.jobTitle &&
                profile.aboutMe == editedProfile.aboutMe) {
        } else {
            trackProfileEditedField("Copy")
        }
        // The avatar is checked on its own, so changing the name and the picture sends Copy and
        // then Picture.
        if (profile.avatarUrl != editedProfile.avatarUrl) {
            trackProfileEditedField("Picture")
        }
    }

    private fun trackProfileEditedField(type: String) {
        localyticsTracker.createEvent("SettingsProfileEdited")
                .addAttribute("Type", type)
                .send()
    }

    fun trackAccountView(profile: User) {
        this.profile = profile
        localyticsTracker.createEvent("SettingsAccountView")
                .send()
    }

    /**
     * Only an email change is reported; other account fields are ignored here.
     */
    fun trackAccountEdited(editedProfile: User) {
        if (profile.email != editedProfile.email) {
            localyticsTracker.createEvent("SettingsAccountEdited")
                    .addAttribute("Type", "Email")
                    .send()
        }
    }

    fun trackPhoneEdited(editedProfile: User) {
        if (profile.phoneNumber != editedProfile.phoneNumber) {
            val builder = localyticsTracker.createEvent("SettingsPhoneEdited")
            // Type reads the baseline's verification flag, not the edited profile's: an unverified
            // stored profile gives Initial, and a verified one gives Change.
            if (!profile.isVerified) {
                builder.addAttribute("Type", "Initial")
            } else {
                builder.addAttribute("Type", "Change")
            }
            builder.send()
        }
    }

    fun trackCarView(source: String) {
        localyticsTracker.createEvent("SettingsCarView")
                .addAttribute("Source", source)
                .send()
    }

    /**
     * Each differing car field sends a separate SettingsCarEdited event, and a fare difference is
     * reported under the type Compensation.
     */
    fun trackCarEdited(initialCar: Car, editedCar: Car) {
        car = initialCar
        if (car.model != editedCar.model) {
            trackCarEditedField("Model")
        }
        if (car.licensePlate != editedCar.licensePlate) {
            trackCarEditedField("LicensePlate")
        }
        if (car.color != editedCar.color) {
            trackCarEditedField("Color")
        }
        if (car.seats != editedCar.seats) {
            trackCarEditedField("Seats")
        }
        if (car.fare != editedCar.fare) {
            trackCarEditedField("Compensation")
        }
    }

    private fun trackCarEditedField(type: String) {
        localyticsTracker.createEvent("SettingsCarEdited")
                .addAttribute("Type", type)
                .send()
    }

    /**
     * Unlike the other methods in this class, this event name has no Settings prefix.
     */
    fun trackCarClick(source: String) {
        localyticsTracker
                .createEvent("CarClick")
                .addAttribute("Source", source)
                .send()
    }
}
