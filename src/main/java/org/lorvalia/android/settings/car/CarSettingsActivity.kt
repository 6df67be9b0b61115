/*
 * Shows a form for editing car details (model, color, license plate, seat count and fare) as a
 * passive view driven by CarSettingsPresenter. onCreate builds a Dagger component from the App
 * component, injects the presenter and then attaches this view; onDestroy detaches it. User
 * actions reach the presenter as Observables: done and cancel go through PublishSubjects carrying
 * a ViewState snapshot built by collectInput, while the fare buttons and retry use click streams.
 * The presenter drives the screen back through setters, error toggles, loading states and a
 * LoadingDialog. Seat count lives in the SeekBar as zero-based progress, so setSeats subtracts one
 * and collectInput adds one back.
 */
package org.lorvalia.android.settings.car

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.transition.TransitionManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.changes
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.bindViews
import org.lorvalia.android.common.ui.dialog.DiscardDialog
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.active.InformationDialog
import org.lorvalia.android.settings.car.CarSettingsPresenter.ViewState
import org.lorvalia.android.settings.car.di.DaggerCarSettingsComponent

class CarSettingsActivity : AppCompatActivity(), CarSettingsPresenter.View {

  private val toolbar: Toolbar by bindView(R.id.settings_car_toolbar)

  private val form: View by bindView(R.id.settings_car_form)
  private val loadingView: LoadingView by bindView(R.id.settings_car_loading_view)
  private val modelText: TextView by bindView(R.id.settings_car_vehicle_model)
  private val modelTextWrapper: TextInputLayout by bindView(R.id.settings_car_vehicle_model_wrapper)
  private val colorText: TextView by bindView(R.id.settings_car_vehicle_color)
  private val colorTextWrapper: TextInputLayout by bindView(R.id.settings_car_vehicle_color_wrapper)
  private val licensePlateText: TextView by bindView(R.id.settings_car_license_plate)
  private val licensePlateTextWrapper: TextInputLayout by bindView(R.id.settings_car_license_plate_wrapper)
  private val fareText: TextView by bindView(R.id.settings_car_fare)
  private val fareExplanationText: TextView by bindView(R.id.settings_car_fare_explanation)
  private val fareDecreaseButton: View by bindView(R.id.settings_car_decrease_fare_button)
  private val fareIncreaseButton: View by bindView(R.id.settings_car_increase_fare_button)
  private val seatsBar: SeekBar by bindView(R.id.settings_car_seats_bar)
  /**
   * Five labels indexed 0 to 4, one per seek bar position; only the label whose index equals the
   * current progress is enabled.
   */
  private val seatsLabels: List<View> by bindViews(
    R.id.settings_car_seats_1,
    R.id.settings_car_seats_2,
    R.id.settings_car_seats_3,
    R.id.settings_car_seats_4,
    R.id.settings_car_seats_5
  )
  /**
   * Created lazily, so the dialog exists only once a save, save error or fare-change flow first
   * needs it.
   */
  private val loadingDialog by lazy {
    LoadingDialog(this)
  }

  /**
   * Set by the Dagger inject call in onCreate; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var presenter: CarSettingsPresenter

  /**
   * PublishSubjects are hot, so done or cancel events emitted before anything subscribes through
   * doneClicks or cancelClicks are lost rather than replayed.
   */
  val doneSubject: PublishSubject<ViewState> = PublishSubject.create()
  val cancelSubject: PublishSubject<ViewState> = PublishSubject.create()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.settings_car_activity)
    // Injection must come before presenter.attachView below, because that line is the first read
    // of the lateinit presenter.
    DaggerCarSettingsComponent.builder()
      .setAppComponent((application as App).component)
      .build()
      .inject(this)

    setSupportActionBar(toolbar)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)
    presenter.attachView(this)
    // RxBinding's changes() emits the current progress on subscribe and then every change. Each
    // value is fanned out over all labels, and each label is enabled only when its index matches.
    // For example, progress 2 enables the third label and disables the other four.
    seatsBar.changes()
      .flatMap { progress ->
        seatsLabels.withIndex().toObservable()
          .doOnNext {
            // This shows active label
            it.value.isEnabled = progress == it.index
          }
      }
      .subscribe()
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_done, menu)

    val item = menu.findItem(R.id.menu_done)
    // The done action shows only while the form is visible; showLoading and hideLoading call
    // invalidateOptionsMenu so that this check runs again.
    item.isVisible = form.visibility == View.VISIBLE

    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // The up arrow, drawn as a close icon, sends the same cancel snapshot as the back button.
      android.R.id.home -> cancelSubject.onNext(collectInput())
      R.id.menu_done -> doneSubject.onNext(collectInput())
      else -> return super.onOptionsItemSelected(item)
    }
    return true
  }

  /**
   * super is not called, so back never closes the screen by itself; in this file only
   * showSaveSuccess and showFareChangedInfo call finish.
   */
  override fun onBackPressed() {
    cancelSubject.onNext(collectInput())
  }

  override fun doneClicks(): Observable<ViewState> = doneSubject

  override fun decreaseFareClicks(): Observable<Unit> = fareDecreaseButton.clicks()

  override fun increaseFareClicks(): Observable<Unit> = fareIncreaseButton.clicks()

  override fun retryClicks() = loadingView.retryEvents()

  override fun cancelClicks() = cancelSubject

  override fun confirmDiscard(): Maybe<Unit> =
    DiscardDialog.confirmDiscard(this, getString(R.string.settings_car_discard_dialog_message))

  override fun setModel(model: String) {
    modelText.text = model
  }

  override fun setColor(color: String) {
    colorText.text = color
  }

  override fun setLicensePlate(licensePlate: String) {
    licensePlateText.text = licensePlate
  }

  /**
   * Maps seat counts 1 to 5 onto progress 0 to 4; for example, 4 seats sets progress 3.
   */
  override fun setSeats(seats: Int) {
    seatsBar.progress = seats - 1
  }

  override fun setFareText(fare: String) {
    fareText.text = fare
  }

  override fun setFareWords(fare: String) {
    fareExplanationText.text = getString(R.string.settings_car_fare_explanation, fare)
  }

  /**
   * Starting a delayed transition on the wrapper's parent animates the layout shift as the error
   * text appears.
   */
  override fun showModelError() {
    TransitionManager.beginDelayedTransition(modelTextWrapper.parent as ViewGroup)
    modelTextWrapper.error = getString(R.string.settings_car_error_model_missing)
  }

  override fun hideModelError() {
    TransitionManager.beginDelayedTransition(modelTextWrapper.parent as ViewGroup)
    modelTextWrapper.error = null
    // Clearing the error text alone keeps its space reserved; turning error display off also
    // collapses that space.
    modelTextWrapper.isErrorEnabled = false
  }

  override fun showLicensePlateError() {
    TransitionManager.beginDelayedTransition(modelTextWrapper.parent as ViewGroup)
    licensePlateTextWrapper.error = getString(R.string.settings_car_error_license_plate_missing)
  }

  override fun hideLicensePlateError() {
    TransitionManager.beginDelayedTransition(modelTextWrapper.parent as ViewGroup)
    licensePlateTextWrapper.error = null
    licensePlateTextWrapper.isErrorEnabled = false
  }

  /**
   * Hides the form and invalidates the menu, so onCreateOptionsMenu hides the done action while
   * loading.
   */
  override fun showLoading() {
    form.visibility = View.GONE
    loadingView.showLoading()
    invalidateOptionsMenu()
  }

  override fun hideLoading() {
    form.visibility = View.VISIBLE
    modelTextWrapper.isHintAnimationEnabled = true
    colorTextWrapper.isHintAnimationEnabled = true
    licensePlateTextWrapper.isHintAnimationEnabled = true
    loadingView.hide()
    invalidateOptionsMenu()
  }

  /**
   * Load failures go to the inline loadingView, which offers retry, while save failures at
   * showSaveError go to the dialog instead.
   */
  override fun setError(error: Throwable) {
    loadingView.showError(error)
  }

  override fun showSaveError(error: Throwable) {
    loadingDialog.showError(error)
  }

  override fun showProgress() {
    loadingDialog.showProgress()
  }

  /**
   * The activity finishes once the dialog's success callback runs.
   */
  override fun showSaveSuccess() {
    loadingDialog.showSuccess {
      finish()
    }
  }

  /**
   * Hides the progress dialog first so the information dialog is not stacked over it, then
   * finishes on whatever result the dialog emits.
   */
  override fun showFareChangedInfo() {
    loadingDialog.hideProgress()
    val model = InformationDialog.Model(
      InformationDialog.Style.NEUTRAL,
      getString(R.string.car_settings_dialog_fare_title),
      R.drawable.ic_info_white_48dp,
      getString(R.string.car_settings_dialog_fare_subtitle),
      getString(R.string.car_settings_dialog_fare_description),
      getString(R.string.action_ok))
    InformationDialog(this, model).observeResult().subscribe { _ ->
      finish()
    }
  }

  /**
   * Takes a snapshot of the form as entered. Seats converts back from zero-based progress, so
   * progress 0 gives 1 seat. fareInWords is read from fareText, the displayed fare, not from the
   * explanation line.
   */
  private fun collectInput(): ViewState = ViewState(
    model = modelText.text.toString(),
    color = colorText.text.toString(),
    licensePlate = licensePlateText.text.toString(),
    seats = seatsBar.progress + 1,
    fareInWords = fareText.text.toString())

  companion object {

    // Builds an explicit intent for this screen; start launches it from the given context.
    fun createIntent(context: Context) = Intent(context, CarSettingsActivity::class.java)

    fun start(context: Context) {
      context.startActivity(createIntent(context))
    }
  }
}
