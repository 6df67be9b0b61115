/*
 * Drives the edit-profile screen: attachView subscribes to each view stream and to the user
 * session stream, adding every subscription to the shared disposables. Each user the stream emits
 * fills the form through showUser, which also stores the user and phone number that later steps
 * read, so saving and form validation assume a user has already arrived. Save clicks turn any
 * picked photo into a JPEG data URI and send the edited fields to the sign-up service; phone edits
 * and Facebook linking go through the same service. Service results are observed on mainScheduler
 * before the view is touched.
 */
package org.lorvalia.android.profile.edit

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.facebook.login.LoginResult
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.EmailValidator
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.flatMapResult
import org.lorvalia.android.common.getOrThrow
import org.lorvalia.android.common.isSome
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.onboarding.signup.SignUpData
import org.lorvalia.android.onboarding.signup.SignupScreenView
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.user.model.User

class EditProfilePresenter(
    private val userService: UserSessionManager,
    private val signupValidator: EmailValidator,
    private val userInteractor: SignUpService,
    private val eventTracker: AnalyticsTracker,
    private val mainScheduler: Scheduler
) : BasePresenter<EditProfilePresenter.EditProfileView>() {

    companion object {
        /**
         * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
         */
        private const val IMAGE_QUALITY = 90
    }

    /**
     * Last user passed to showUser; save and form validation dereference it with !!, so both need
     * the user stream to have emitted.
     */
    private var user: User? = null
    private var photoUri: Uri? = null
    /**
     * Kept so observeFormChanges can drop its previous subscription before adding a new one.
     */
    private var formChangesDisposable: Disposable? = null
    private var phoneNumber: String = ""

    override fun attachView(view: EditProfileView) {
        super.attachView(view)

        // Only EditProfileAction events pass ofType, and each click adds a new subscription
        // through connectFacebook or confirmFacebook.
        disposables += view.actions()
                .ofType(EditProfileAction::class.java)
                .subscribe { action ->
                    when (action) {
                        EditProfileAction.ConnectFacebookAction -> connectFacebook()
                        EditProfileAction.ConfirmFacebookAction -> confirmFacebook()
                    }
                }

        // Each phone click waits for one answer from phoneNumberChanges; an empty Optional is
        // filtered out, so closing without a number sends nothing. Switching to mainScheduler
        // before doOnNext keeps showMessage on that scheduler.
        disposables += view.phoneClicks()
                .flatMap { view.phoneNumberChanges().toObservable() }
                .observeOn(mainScheduler)
                .filter { it.isSome }
                .doOnNext { view.showMessage(R.string.edit_profile_screen_updating_phone) }
                .flatMap {
                    userInteractor
                            .signUpWithFacebook(it.getOrThrow())
                            .toObservable()
                            .observeOn(mainScheduler)
                            .doOnSubscribe { view.showProgress() }
                }
                .subscribe { handleSaveResult(it) }

        // Each emitted user redraws the form and then re-subscribes to form changes; the order
        // matters because showUser sets the user whose email the form-change mapping reads.
        disposables += userService.userStream()
                .observeOn(mainScheduler)
                .subscribe {
                    showUser(it)
                    observeFormChanges()
                }

        // Progress is shown before any work, the form is read at click time, and a missing photo
        // file ends this click with an error and no update call.
        disposables += view
                .saveClicks()
                .doOnNext { view.showProgress() }
                .flatMap {
                    val signUpData = view.getSignupData()
                    // With no photo picked the avatar is null; loadBitmap may throw
                    // FileNotFoundException, the only exception caught here.
                    val avatar = try {
                        photoUri?.let { encodeImage(view.loadBitmap(it)) }
                    } catch (e: FileNotFoundException) {
                        view.showError(e)
                        return@flatMap Observable.empty()
                    }
                    // The email comes from the stored user, not the form, so this save never
                    // changes it.
                    userInteractor.updateUserProfile(
                        signUpData.firstName,
                        signUpData.lastName,
                        user!!.email,
                        jobTitle = signUpData.jobTitle,
                        companyName = signUpData.companyName,
                        aboutMe = signUpData.aboutMe,
                        avatar = avatar)
                        .observeOn(mainScheduler)
                        .toObservable()
                }
                .subscribe {
                    when (it) {
                        is Result.Success -> {
                            onUserUpdated(it.data)
                        }
                        is Result.Failure -> view.showError(it.throwable)
                    }
                }

        // The photo is only previewed here; it is read and encoded when save is clicked.
        disposables += view.changePhotoClicks()
                .subscribe { uri ->
                    photoUri = uri
                    view.showPhoto(uri)
                }

        // With edits, finishing waits on confirmDiscardClicks, and if that Maybe completes empty
        // the screen stays open; with no edits Unit passes straight to finish.
        disposables += view.backClicks()
                .flatMap { if (hasChanges()) view.confirmDiscardClicks().toObservable() else Observable.just(Unit) }
                .subscribe { view.finish() }
    }

    /**
     * The login's access token string goes to connectToFacebook; a success is saved to the session
     * and redrawn, so the Facebook controls follow the returned user's facebookId.
     */
    private fun connectFacebook() {
        disposables += view
                .observeFacebookLogin()
                .flatMapResult { loginResult ->
                    userInteractor
                            .connectToFacebook(loginResult.accessToken.token)
                            .observeOn(mainScheduler)
                            .doOnSubscribe { view.showProgress() }
                            .toObservable()
                }
                .subscribe {
                    when (it) {
                        is Result.Success -> {
                            view.hideProgress()
                            userService.saveUser(it.data)
                            showUser(it.data)
                        }
                        is Result.Failure -> {
                            view.showError(it.throwable)
                            view.showFacebookError()
                        }
                    }
                }
    }

    /**
     * Runs only if observeConfirmFacebook emits; the user returned by disconnectFacebook replaces
     * the session user and is redrawn, so the Facebook controls follow that user's facebookId.
     */
    private fun confirmFacebook() {
        disposables += view.observeConfirmFacebook()
                .flatMapObservable {
                    userInteractor
                            .disconnectFacebook()
                            .observeOn(mainScheduler)
                            .doOnSubscribe { view.showProgress() }
                            .toObservable()
                }
                .subscribe {
                    when (it) {
                        is Result.Success -> {
                            view.showFacebookError()
                            view.hideProgress()
                            userService.saveUser(it.data)
                            showUser(it.data)                        }
                        is Result.Failure -> view.showError(it.throwable)
                    }
                }
    }

    /**
     * Compares the form with the last shown user field by field, plus any picked photo; for
     * example, a user first name Ann against form text Anna gives true. With no user yet the
     * answer is false.
     */
    private fun hasChanges() : Boolean {
        user?.let {
            val signUpData = view.getSignupData()
            if (it.firstName != signUpData.firstName || it.lastName != signUpData.lastName ||
                    it.jobTitle != signUpData.jobTitle || it.companyName != signUpData.companyName ||
                    it.aboutMe != signUpData.aboutMe || photoUri != null) {
                return true
            }
        }
        return false
    }

    /**
     * Compresses to JPEG in memory, Base64-encodes without line breaks and prefixes the data URI
     * header, giving data:image/jpeg;base64,... to send as the avatar.
     */
    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, baos)
        val imageData = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
        return "data:image/jpeg;base64,$imageData"
    }

    /**
     * Outcome of a phone save: success is tracked, saved to the session and hides progress;
     * failure puts back the number from the last shown user, so the field does not keep an unsaved
     * value.
     */
    private fun handleSaveResult(result: Result<User>) = when (result) {
        is Result.Success -> {
            val user = result.data
            eventTracker.settingsTracker.trackPhoneEdited(user)
            userService.saveUser(user)
            view.hideProgress()
        }
        is Result.Failure -> {
            view.showPhoneNumber(phoneNumber)
            view.showError(result.throwable)
        }
    }

    /**
     * Called on every user emission, so the previous form subscription is removed first; otherwise
     * each emission would add another validator subscription on the same stream.
     */
    private fun observeFormChanges() {
        formChangesDisposable?.let { disposables.remove(it) }
        val disposable = view.formChanges()
            .map { it.copy(email = user!!.email) }
            .subscribe { validateSignupData(it) }
        formChangesDisposable = disposable
        disposables += disposable
    }

    private fun validateSignupData(signUpData: SignUpData) {
        // The email is overwritten with a fixed address before validateProfile, so the user's own
        // email never reaches this check.
        if (signupValidator.validateProfile(signUpData.copy(email = "a@b.com"), view)) {
            view.showSignupValid()
        } else {
            view.showSignupInvalid()
        }
    }

    private fun onUserUpdated(updatedUser: User) {
        eventTracker.settingsTracker.trackProfileEdited(updatedUser)
        userService.saveUser(updatedUser)
        view.showProfileUpdated()
    }

    private fun showUser(user: User) {
        this.user = user
        // The tracker's baseline for the edits, whichever screen opened this one.
        eventTracker.settingsTracker.profile = user
        phoneNumber = user.phoneNumber
        view.showPhoneNumber(user.phoneNumber)
        view.showFirstName(user.firstName)
        view.showAvatar(user.avatarUrl)
        view.showJobTitle(user.jobTitle)
        view.showCompanyName(user.companyName)
        view.showLastName(user.lastName)
        view.showAboutMe(user.aboutMe)
        view.setVerified(user.isVerified)
        // A null facebookId offers connecting; any other value shows the connected state.
        if (user.facebookId == null) {
            view.showConnectFacebook()
        } else {
            view.showFacebookConnected()
        }
    }

    interface EditProfileView : SignupScreenView {
        fun showError(throwable: Throwable)
        fun saveClicks(): Observable<Unit>
        fun backClicks(): Observable<Unit>
        fun changePhotoClicks(): Observable<Uri>
        @Throws(FileNotFoundException::class)
        fun loadBitmap(uri: Uri): Bitmap
        fun showPhoto(uri: Uri)
        fun getSignupData(): SignUpData
        fun setVerified(verified: Boolean)
        fun showPhoneNumber(phoneNumber: String)
        fun showProfileUpdated()
        override fun showProgress()
        fun showAvatar(avatarUrl: String)
        override fun hideProgress()
        fun finish()
        fun showFirstName(name : String)
        fun formChanges(): Observable<SignUpData>
        fun showSignupInvalid()
        fun showSignupValid()
        fun showJobTitle(jobTitle: String)
        fun showCompanyName(companyName: String)
        fun showLastName(lastName: String)
        fun showAboutMe(aboutMe: String)
        fun showConnectFacebook()
        fun showFacebookConnected()
        fun showFacebookError()
        fun actions(): Observable<DriveDetailsEvent>
        fun observeFacebookLogin(): Observable<Result<LoginResult>>
        fun observeConfirmFacebook(): Maybe<Unit>
        fun showMessage(messageRes: Int)
        fun phoneClicks(): Observable<Unit>
        /**
         * Emitting finishes the screen; completing empty leaves it open.
         */
        fun confirmDiscardClicks(): Maybe<Unit>
        fun phoneNumberChanges(): Maybe<Optional<String>>
    }
}
