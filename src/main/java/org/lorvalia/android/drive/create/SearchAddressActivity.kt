/*
 * Runs an address search screen that another screen opens for a result and that hands back the
 * chosen address. The companion starts this activity through RxActivityResult, keeps only
 * RESULT_OK results, and maps the returned intent's serializable extra to an Address. onCreate
 * injects the presenter, sets up the toolbar, input field and result list, and then attaches
 * itself as the presenter's view. From then on the presenter reads the query, item-action and
 * permission observables here and drives the visibility setters. returnAddress is the exit path:
 * it puts the address into the result intent and finishes.
 */
package org.lorvalia.android.drive.create

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.widget.RxTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.auth.InputDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.drive.create.di.DriveCreateComponentImpl
import rx_activity_result2.RxActivityResult
import rx_activity_result2.Result

class SearchAddressActivity : AppCompatActivity(), SearchAddressPresenter.View2 {
  companion object Launcher {
    /**
     * Emits at most one Address, because results other than RESULT_OK are dropped, so a cancelled
     * search completes the Maybe empty. A null prefilled address is sent as an empty string.
     */
    fun launchForResult(activity: FragmentActivity, prefilledAddress: String?, screenTitle: String): Maybe<org.lorvalia.android.drive.model.Address> = RxActivityResult
        .on(activity)
        .startIntent(createIntent(activity, prefilledAddress.orEmpty(), screenTitle))
        .filter(ResultOkFilter)
        .firstElement()
        .map(ResultAddressMapper)

    /**
     * Throws NullPointerException through the !! if the fragment is not attached to an activity.
     */
    fun launchFromFragment(fragment: Fragment, prefilledAddress: String?, screenTitle: String): Maybe<org.lorvalia.android.drive.model.Address> = launchForResult(fragment.activity!!, prefilledAddress, screenTitle)

    private fun createIntent(context: Context, prefilledAddress: String, screenTitle: String): Intent = Intent(context, SearchAddressActivity::class.java).apply {
      putExtra(EXTRA_PREFILLED_ADDRESS, prefilledAddress)
      putExtra(EXTRA_SCREEN_TITLE, screenTitle)
    }

    /**
     * Casting to the non-null Address type throws if the extra is missing or of another type;
     * returnAddress writes an Address under this same key.
     */
    private fun extractAddress(intent: Intent) = intent.getSerializableExtra(EXTRA_RESULT_LATLNG) as org.lorvalia.android.drive.model.Address

    private object ResultOkFilter : Predicate<Result<FragmentActivity>> {
      override fun test(it: Result<FragmentActivity>): Boolean = it.resultCode() == Activity.RESULT_OK
    }

    private object ResultAddressMapper : Function<Result<FragmentActivity>, org.lorvalia.android.drive.model.Address> {
      override fun apply(it: Result<FragmentActivity>): org.lorvalia.android.drive.model.Address = extractAddress(it.data())
    }

    const val EXTRA_PREFILLED_ADDRESS = "com.lorvalia.android.extras.PREFILLED_ADDRESS"
    const val EXTRA_SCREEN_TITLE = "com.lorvalia.android.extras.SCREEN_TITLE"
    const val EXTRA_RESULT_LATLNG = "com.lorvalia.android.results.LATLNG"
  }

  private val toolbar by bindView<SearchAddressActivity, Toolbar>(R.id.search_address_toolbar)
  private val inputText by bindView<SearchAddressActivity, EditText>(R.id.search_address_input_text)
  private val results by bindView<SearchAddressActivity, RecyclerView>(R.id.search_address_result_list)
  private val progress by bindView<SearchAddressActivity, View>(R.id.search_address_progress)
  private val emptyView by bindView<SearchAddressActivity, View>(R.id.search_address_empty_view)

  @Inject lateinit var presenter: SearchAddressPresenter

  lateinit var adapter: SearchAddressAdapter
  /**
   * Adapter item callbacks are pushed into this subject, and the presenter reads it through
   * observeItemActions. Being a PublishSubject, it drops anything emitted before a subscriber
   * exists.
   */
  private val itemActions = PublishSubject.create<SearchAddressAdapter.AddressAction>()
  private val loadingDialog by lazy { LoadingDialog(this@SearchAddressActivity) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.search_address_activity)

    // Injection has to come before attachView below, since reading the lateinit presenter before
    // it is set throws UninitializedPropertyAccessException.
    DriveCreateComponentImpl.builder()
        .appComponent((application as App).component)
        .build()
        .injectActivity(this)

    setSupportActionBar(toolbar)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    supportActionBar!!.title = intent.getStringExtra(EXTRA_SCREEN_TITLE)

    inputText.apply {
      setText(this@SearchAddressActivity.intent.getStringExtra(SearchAddressActivity.EXTRA_PREFILLED_ADDRESS), TextView.BufferType.EDITABLE)
      // Move the cursor to the end of the prefilled text once the field has been laid out
      RxView.layoutChanges(inputText)
          .map(AnyToUnit)
          .take(1)
          .subscribe {
            // take(1) limits this to the first layout change, so later layouts do not move a
            // cursor the user has placed.
            inputText.setSelection(inputText.text.length)
          }
    }
    results.apply {
      layoutManager = LinearLayoutManager(this@SearchAddressActivity)
      // The activity's adapter property is set first and the RecyclerView's adapter is then set
      // from it. Inside apply, a bare adapter refers to the RecyclerView's own property.
      this@SearchAddressActivity.adapter = SearchAddressAdapter(itemActions::onNext)
      adapter = this@SearchAddressActivity.adapter
    }
    presenter.attachView(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  private object TextMapper : Function<CharSequence, String> {
    override fun apply(it: CharSequence): String {
      return it.toString()
    }
  }

  /**
   * skipInitialValue drops the text present at subscription, the prefilled address included, so
   * only edits reach the presenter.
   */
  override fun queryChanges(): Observable<String> = RxTextView.textChanges(inputText)
      .skipInitialValue()
      .map(TextMapper)

  override fun observeItemActions(): Observable<SearchAddressAdapter.AddressAction> = itemActions
  /**
   * Opens an edit dialog prefilled with defaultText and passes the Maybe from InputDialog.create
   * straight to the presenter.
   */
  override fun queryResults(defaultText: String): Maybe<String> = InputDialog.create(
      this@SearchAddressActivity,
      InputDialog.Options(
          defaultText = defaultText,
          titleText = getString(R.string.places_edit_dialog_title),
          positiveButtonText = getString(R.string.action_save))
  )

  override fun returnAddress(result: org.lorvalia.android.drive.model.Address) {
    // The address goes under EXTRA_RESULT_LATLNG, which extractAddress reads once ResultOkFilter
    // has passed the RESULT_OK code.
    setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_RESULT_LATLNG, result) })
    finish()
  }

  override fun setQuery(input: String) {
    inputText.setText(input, TextView.BufferType.EDITABLE)
    // Puts the cursor at the end of the new text; for example, input "Main St" puts it at index 7.
    inputText.setSelection(input.length)
  }

  override fun showItems(items: List<SearchAddressAdapter.SearchItem>) { adapter.items = items }
  override fun showEmptyView() {
    emptyView.visibility = View.VISIBLE
  }

  override fun hideEmptyView() {
    emptyView.visibility = View.GONE
  }

  override fun showSearchProgress() {
    progress.visibility = View.VISIBLE
  }

  override fun hideSearchProgress() {
    progress.visibility = View.GONE
  }

  override fun showProgress() {
    loadingDialog.showProgress()
  }

  override fun hideProgress() {
    loadingDialog.hideProgress()
  }

  override fun showSearchResults() {
    results.visibility = View.VISIBLE
  }

  override fun hideSearchResults() {
    results.visibility = View.GONE
  }

  /**
   * Requests fine location permission each time it is subscribed and emits whether it was granted.
   */
  override fun locationEnabledChanges(): Observable<Boolean> = RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The toolbar's up arrow, enabled in onCreate, acts as back. Unless returnAddress already
      // ran, the result code stays RESULT_CANCELED and ResultOkFilter drops it.
      android.R.id.home -> {
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }
}
