/*
 * Hosts the profile edit form and acts as the passive view for EditProfilePresenter. User gestures
 * are exposed as Observables and Maybes: save, back, phone, photo, form edits and Facebook
 * actions. The presenter subscribes to these and pushes state back through the show* and set*
 * methods. Three PublishSubjects carry menu clicks, back presses and Facebook button clicks.
 * onCreate must inject the presenter and build the dialog before calling attachView, and onDestroy
 * detaches it. A photo change passes through a source picker, an image picker and a square uCrop
 * step before the presenter gets a URI.
 */
package org.lorvalia.android.profile.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.transition.TransitionManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.mlsdev.rximagepicker.RxImagePicker
import com.mlsdev.rximagepicker.Sources
import com.yalantis.ucrop.UCrop

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

import java.io.File
import javax.inject.Inject

import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.loginWithAccountKit
import org.lorvalia.android.common.auth.ItemPicker
import org.lorvalia.android.common.auth.facebook.FacebookLogin
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.dialog.DiscardDialog
import org.lorvalia.android.common.widgets.TextInputLayoutWrapper
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.onboarding.signup.SignUpData
import org.lorvalia.android.profile.edit.di.DaggerEditProfileComponent
import org.lorvalia.android.user.model.UserGender

import rx_activity_result2.RxActivityResult

/**
 * Implements EditProfileView, so every override here is a callback the presenter drives or a
 * stream it subscribes to.
 */
class EditProfileScreenActivity : AppCompatActivity(), EditProfilePresenter.EditProfileView {

    private val textPhoneNumber: TextView by bindView(R.id.text_phone_number)
    private val phoneNumberLayout: View by bindView(R.id.phone_number_layout)
    private val phoneNumberVerified: TextView by bindView(R.id.text_badge)
    private val actionChangeProfilePhoto: View by bindView(R.id.edit_profile_photo_button)
    private val imageViewProfile: ImageView by bindView(R.id.edit_profile_photo_image)
    private val inputFirstName: TextInputLayoutWrapper by bindView(R.id.always_text_input_first_name)
    private val inputAboutMe: TextInputLayoutWrapper by bindView(R.id.always_text_input_about_me)
    private val inputLastName: TextInputLayoutWrapper by bindView(R.id.always_text_input_last_name)
    private val inputJobTitle: TextInputLayoutWrapper by bindView(R.id.always_text_input_job_title)
    private val inputCompanyName: TextInputLayoutWrapper by bindView(R.id.always_text_input_company_name)
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val layoutProfile: ViewGroup by bindView(R.id.layout_edit_profile)
    private val facebookConnectButton: Button by bindView(R.id.edit_profile_facebook_connect)
    private val facebookDisconnectButton: Button by bindView(R.id.edit_profile_facebook_disconnect)

    /**
     * Set by the Dagger component in onCreate; touching it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: EditProfilePresenter

    /**
     * Created in onCreate before attachView, so the presenter can call showError or showSuccess as
     * soon as it is attached.
     */
    private lateinit var loadingDialog: LoadingDialog

    /**
     * A hot subject fed by the done menu item; taps emitted before the presenter subscribes are
     * not replayed.
     */
    private val saveClicks: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Fed by both the toolbar home button and the system back button, so the presenter sees one
     * stream for either way out.
     */
    private val backClicks: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Carries the Facebook connect and confirm actions that the presenter receives through
     * actions().
     */
    private val resultSubject: PublishSubject<DriveDetailsEvent> = PublishSubject.create()

    /**
     * Null until onCreateOptionsMenu runs, so showProgress and hideProgress do nothing if called
     * before the menu exists.
     */
    private var doneMenuItem: MenuItem? = null

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EditProfileScreenActivity::class.java)
        }

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }
    }

    override fun actions(): Observable<DriveDetailsEvent> = resultSubject

    fun hideInfoMessage() = Unit

    override fun showInfoMessage(messageResId: Int) {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        doneMenuItem = menu.findItem(R.id.menu_done)
        return true
    }

    /**
     * Both handled items are forwarded to their subjects, but the method still returns super's
     * result instead of true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> backClicks.onNext(Unit)
            R.id.menu_done -> saveClicks.onNext(Unit)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showProgress() {
        doneMenuItem?.isEnabled = false
    }

    override fun hideProgress() {
        doneMenuItem?.isEnabled = true
    }

    /**
     * A valid form clears the errors on both name fields, each with an animated layout transition.
     */
    override fun showSignupValid() {
        clearFirstNameError()
        clearLastNameError()
    }

    override fun showSignupInvalid() = Unit

    fun showLoading() {
        loadingDialog.show()
    }

    override fun showError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun showSuccess() {
        loadingDialog.showSuccess { }
    }

    /**
     * Reads all five text fields at call time, unlike formChanges, which is driven only by the
     * name fields; gender is always MALE here.
     */
    override fun getSignupData(): SignUpData {
        return SignUpData(
                email = "",
                firstName = inputFirstName.getText(),
                lastName = inputLastName.getText(),
                gender = UserGender.MALE,
                jobTitle = inputJobTitle.getText(),
                companyName = inputCompanyName.getText(),
                aboutMe = inputAboutMe.getText())
    }

    override fun saveClicks(): Observable<Unit> = saveClicks

    override fun backClicks(): Observable<Unit> = backClicks

    override fun confirmDiscardClicks(): Maybe<Unit> =
            DiscardDialog.confirmDiscard(this, getString(R.string.profile_edit_discard_dialog_message))

    override fun showConnectFacebook() {
        facebookConnectButton.visibility = View.VISIBLE
        facebookDisconnectButton.visibility = View.GONE
    }

    override fun showFacebookConnected() {
        facebookConnectButton.visibility = View.GONE
        facebookDisconnectButton.visibility = View.VISIBLE
    }

    /**
     * Starts the Facebook login flow from this activity; the presenter handles success and failure
     * through the Result wrapper.
     */
    override fun observeFacebookLogin(): Observable<Result<LoginResult>> = FacebookLogin.login(this)

    /**
     * Logs out and clears the current access token, so the next connect attempt starts without a
     * stale session.
     */
    override fun showFacebookError() {
        LoginManager.getInstance().logOut()
        AccessToken.setCurrentAccessToken(null)
    }

    /**
     * Emits at once, so a disconnect click goes ahead without any confirmation prompt shown by
     * this activity.
     */
    override fun observeConfirmFacebook(): Maybe<Unit> {
        return Maybe.just(Unit)
    }

    /**
     * setContentView must run before any bindView property is read, and attachView comes last so
     * the views, toolbar and dialog are ready for the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_profile_layout)
        DaggerEditProfileComponent.builder()
                .appComponent((application as App).component)
                .build()
                .inject(this)

        loadingDialog = LoadingDialog(this)

        setSupportActionBar(toolbar)
        title = getString(R.string.edit_profile_screen_title)
        // The non-null assertion holds because setSupportActionBar installed the action bar just
        // above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)

        // Clicks are translated into actions on resultSubject rather than handled here, keeping
        // the Facebook logic in the presenter.
        facebookConnectButton.setOnClickListener {
            resultSubject.onNext(EditProfileAction.ConnectFacebookAction)
        }

        facebookDisconnectButton.setOnClickListener {
            resultSubject.onNext(EditProfileAction.ConfirmFacebookAction)
        }

        presenter.attachView(this)
    }

    /**
     * Each subscription runs the Account Kit phone login; an empty Optional stands for no number
     * returned.
     */
    override fun phoneNumberChanges(): Maybe<Optional<String>> = loginWithAccountKit(this)

    override fun phoneClicks(): Observable<Unit> = RxView.clicks(phoneNumberLayout).map(AnyToUnit)

    /**
     * Detaching after super.onDestroy stops the presenter from pushing updates into a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * super is not called, so the back button never closes the activity by itself; closing depends
     * on what the presenter does with backClicks.
     */
    override fun onBackPressed() = backClicks.onNext(Unit)

    override fun showPhoneNumber(phoneNumber: String) {
        textPhoneNumber.text = phoneNumber
    }

    /**
     * Writes the message into the phone number text view, replacing any number shown there.
     */
    override fun showMessage(messageResId: Int) {
        textPhoneNumber.text = getString(messageResId)
    }

    override fun setVerified(verified: Boolean) {
        if (verified) {
            phoneNumberVerified.setBackgroundResource(R.drawable.badge_background_green)
            phoneNumberVerified.text = getString(R.string.user_verified)
        } else {
            phoneNumberVerified.setBackgroundResource(R.drawable.badge_background_grey)
            phoneNumberVerified.text = getString(R.string.user_not_verified)
        }
    }

    /**
     * finish runs only from the success dialog's callback, so the screen closes after the success
     * state has been shown.
     */
    override fun showProfileUpdated() {
        loadingDialog.showSuccess { finish() }
    }

    /**
     * Decodes the whole image synchronously on the calling thread through the content resolver.
     */
    override fun loadBitmap(uri: Uri): Bitmap =
            MediaStore.Images.Media.getBitmap(contentResolver, uri)

    // Lets the user take or pick a photo, then crops it to a square before emitting it
    override fun changePhotoClicks(): Observable<Uri> = RxView.clicks(actionChangeProfilePhoto)
            .map(AnyToUnit)
            .flatMapMaybe { _ ->
                ItemPicker.create(this, arrayOf(
                        getString(R.string.edit_profile_take_photo),
                        getString(R.string.edit_profile_pick_from_gallery)))
            }
            .flatMap { position -> RxImagePicker.with(this).requestImage(if (position == 0) Sources.CAMERA else Sources.GALLERY) }
            .flatMap { sourceUri ->
                val options = UCrop.Options()
                // The crop screen gets a white toolbar, the theme's dark primary status bar colour
                // and success-coloured widgets.
                options.setToolbarColor(ContextCompat.getColor(this, R.color.white))
                options.setStatusBarColor(getStatusBarColor())
                options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.success))
                options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.success))

                // Position 0 from the item picker chose the camera and any other position the
                // gallery; the crop is then locked to a 1:1 ratio and written to a new cache file.
                val intent = UCrop.of(sourceUri, createCropOutputUri(this))
                        .withAspectRatio(1f, 1f)
                        .withOptions(options)
                        .getIntent(this)

                // Results other than RESULT_OK are filtered out, so cancelling the crop emits
                // nothing and the click stream keeps listening for the next tap.
                RxActivityResult.on(this).startIntent(intent)
                        .filter { result -> result.resultCode() == Activity.RESULT_OK }
                        .map { result -> UCrop.getOutput(result.data()) }
            }

    /**
     * Shows the freshly cropped local image, circle-cropped the same way as showAvatar.
     */
    override fun showPhoto(uri: Uri) {
        Glide.with(this).load(uri).apply(RequestOptions.circleCropTransform()).into(imageViewProfile)
    }

    /**
     * combineLatest emits only after both name fields have produced a value, then re-emits on
     * every change to either. Job title, company and about me are read at that moment, so editing
     * only those fields emits nothing. skip(1) drops the first combined item, so the presenter
     * sees edits but not that first pair.
     */
    override fun formChanges(): Observable<SignUpData> = Observable.combineLatest(
            inputFirstName.textChanges(),
            inputLastName.textChanges(),

            BiFunction<String, String, SignUpData> { firstName, lastName ->
                SignUpData(
                        email = "",
                        firstName = firstName,
                        lastName = lastName,
                        gender = UserGender.MALE,
                        jobTitle = inputJobTitle.getText(),
                        companyName = inputCompanyName.getText(),
                        aboutMe = inputAboutMe.getText())
            })
            .skip(1)

    /**
     * This builds a file URI for a file in the cache directory, with a file name unique to the
     * millisecond.
     */
    private fun createCropOutputUri(context: Context): Uri {
        return Uri.fromFile(File(context.cacheDir, "ucrop-${System.currentTimeMillis()}.jpg"))
    }

    /**
     * Reads colorPrimaryDark from the current theme, falling back to 0 if it is unresolved; the
     * TypedArray must be recycled after use.
     */
    private fun getStatusBarColor(): Int {
        val typedValue = obtainStyledAttributes(TypedValue().data, intArrayOf(R.attr.colorPrimaryDark))
        val statusBarColor = typedValue.getColor(0, 0)
        typedValue.recycle()
        return statusBarColor
    }

    /**
     * Loads a remote avatar URL into the same image view that showPhoto uses.
     */
    override fun showAvatar(url: String) {
        Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(imageViewProfile)
    }

    override fun showFirstName(firstName: String) {
        inputFirstName.setText(firstName)
    }

    /**
     * The message goes onto the last name input, animated through the enclosing layout.
     */
    override fun showFieldError(resId: Int) {
        TransitionManager.beginDelayedTransition(layoutProfile)
        inputLastName.setError(getString(resId))
    }

    /**
     * Unlike showFieldError, this puts the message on the first name input.
     */
    override fun showErrorMessage(resId: Int) {
        TransitionManager.beginDelayedTransition(layoutProfile)
        inputFirstName.setError(getString(resId))
    }

    /**
     * Called from showSignupValid together with clearLastNameError.
     */
    fun clearFirstNameError() {
        TransitionManager.beginDelayedTransition(layoutProfile)
        inputFirstName.clearError()
    }

    fun clearLastNameError() {
        TransitionManager.beginDelayedTransition(layoutProfile)
        inputLastName.clearError()
    }

    override fun showJobTitle(jobTitle: String) {
        inputJobTitle.setText(jobTitle)
    }

    override fun showAboutMe(aboutMe: String) {
        inputAboutMe.setText(aboutMe)
    }

    override fun showLastName(lastName: String) {
        inputLastName.setText(lastName)
    }

    override fun showCompanyName(companyName: String) {
        inputCompanyName.setText(companyName)
    }
}
