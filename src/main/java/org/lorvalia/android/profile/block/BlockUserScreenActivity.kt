/*
 * Hosts a screen where the user blocks another user, picking a reason either from a radio list
 * loaded by the presenter or as free text. When the block succeeds, it returns RESULT_OK to the
 * caller. The companion's startForResult puts the target user's id and name into intent extras and
 * turns the activity result into a Maybe. onCreate injects the presenter and attaches this
 * activity as its view. The presenter then reads the user name, subscribes to block-menu taps,
 * radio changes and text-field taps, and pushes loading states, reasons and errors back through
 * the view methods.
 */
package org.lorvalia.android.profile.block

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxRadioGroup
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.childrenList
import org.lorvalia.android.common.model.ReasonItem
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.common.widgets.PaddedRadioButton
import org.lorvalia.android.profile.block.injection.DaggerBlockUserComponent
import org.lorvalia.android.profile.block.model.BlockRequest
import rx_activity_result2.RxActivityResult

class BlockUserScreenActivity : AppCompatActivity(), BlockUserScreenPresenter.BlockView {

    @Inject lateinit var presenter: BlockUserScreenPresenter

    private val toolbar: Toolbar by bindView(R.id.toolbar)

    private val otherReasonText: EditText by bindView(R.id.other_reason_edit_text)
    private val radioReasons: RadioGroup by bindView(R.id.radio_group)
    private val loadingView: LoadingView by bindView(R.id.loading_view)
    private val titleText: TextView by bindView(R.id.title)

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    companion object Starter {

        /**
         * Emits Unit only when the started activity finishes with RESULT_OK; any other result code
         * is filtered out, so firstElement completes without a value.
         */
        fun startForResult(targetActivity: AppCompatActivity, userId: String, userName: String): Maybe<Unit> {
            val intent = Intent(targetActivity, BlockUserScreenActivity::class.java)
            val bundle = Bundle()
            bundle.putString(USER_ID, userId)
            bundle.putString(USER_NAME, userName)
            intent.putExtras(bundle)

            return RxActivityResult.on(targetActivity)
                    .startIntent(intent)
                    .filter({ it.resultCode() == Activity.RESULT_OK })
                    .map({})
                    .firstElement()
        }

        private const val USER_ID = "user_id"
        private const val USER_NAME = "user_name"
    }


    /**
     * Bridges the menu callback into an Observable for requestBlock; a PublishSubject does not
     * replay, so only taps made after the presenter subscribes reach it.
     */
    private val blockButtonClicksSubject = PublishSubject.create<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_block_report_screen)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)

        // Injection has to happen before attachView below, because presenter is a lateinit field
        // filled here.
        DaggerBlockUserComponent
                .builder()
                .appComponent((applicationContext as App).component)
                .build()
                .inject(this)

        presenter.attachView(this)
    }

    override fun userName(): String {
        // Both extras are put by startForResult; if this activity is started without them, the !!
        // operators throw.
        return intent.extras!!.getString(USER_NAME)!!
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_block, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The tap is only signalled here; the BlockRequest is built in requestBlock when the
            // subject emits.
            R.id.menu_block -> blockButtonClicksSubject.onNext(Unit)
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    /**
     * The request is built at emission time, so each tap reads the widgets' current state. The
     * reason id is null when no radio is checked, for example after a tap on the free-text field
     * cleared the selection.
     */
    override fun requestBlock(): Observable<BlockRequest> {
        return blockButtonClicksSubject
                .map {
                    BlockRequest(
                            readUserId(),
                            readSelectedReasonId(),
                            otherReason())
                }
    }

    override fun showUserNameLabel(name: String) {
        titleText.text = getString(R.string.block_screen_title, name)
    }

    override fun showLoadingError(error: Throwable) = loadingView.showError(error)

    override fun showError(error: Throwable) = loadingDialog.showError(error)

    override fun showError(resId: Int) = loadingDialog.showError(resId)

    override fun radioCheckedChanges() = RxRadioGroup.checkedChanges(radioReasons)

    /**
     * Turning off focus in touch mode keeps the field from taking focus again until
     * otherReasonClicks turns it back on, after the text is emptied and the keyboard is hidden.
     */
    override fun clearOtherReasonText() {
        otherReasonText.isFocusableInTouchMode = false
        otherReasonText.setText("")
        otherReasonText.clearFocus()
        hideKeyboard()
    }

    override fun clearReasonRadio() {
        radioReasons.clearCheck()
    }

    /**
     * Each tap on the field re-enables touch focus, focuses the field and shows the keyboard
     * before the presenter reacts to the emitted Unit by clearing the radio selection.
     */
    override fun otherReasonClicks(): Observable<Unit> = RxView.clicks(otherReasonText)
            .map(AnyToUnit)
            .doOnNext {
                otherReasonText.isFocusableInTouchMode = true
                otherReasonText.requestFocus()
                showKeyboard()
            }

    private fun hideKeyboard() {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(otherReasonText.windowToken, 0)

    }

    private fun showKeyboard() {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(otherReasonText, InputMethodManager.SHOW_IMPLICIT)
        // Also asks the window to show the soft keyboard when it gains focus, in addition to the
        // direct showSoftInput request.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun otherReason(): String {
        return otherReasonText.text.toString()
    }

    private fun readSelectedReasonId(): String? {
        // Reads the ReasonItem id stored as the button's tag in showReasons. After clearCheck the
        // checked id is NO_ID, no view is found, and the result is null.
        val checkedRadio = radioReasons.findViewById(radioReasons.checkedRadioButtonId) as PaddedRadioButton?
        return checkedRadio?.tag as String?
    }

    override fun showReasons(reasons: List<ReasonItem>) {

        // Animates the radio group's layout change as the new buttons are added below.
        TransitionManager.beginDelayedTransition(radioReasons)

        // Each reason becomes a button tagged with its id, so readSelectedReasonId can map a
        // selection back to the id. Afterwards the first child is checked, so a request starts
        // with a non-null reason id.
        reasons.forEach {
            val radioButton = PaddedRadioButton(this)
            radioButton.tag = it.id
            radioButton.text = it.defaultText
            radioReasons.addView(radioButton)
        }

        (radioReasons.childrenList[0] as PaddedRadioButton).isChecked = true
        radioReasons.visibility = View.VISIBLE
    }

    private fun readUserId(): String = intent.extras!!.getString(USER_ID)!!

    override fun showContent() = loadingView.hide()

    override fun showLoading() = loadingView.showLoading()

    override fun showLoadingSpinner() = loadingDialog.showProgress()

    /**
     * The result is set only inside the success dialog's callback, so the caller's Maybe emits
     * after that callback runs and the activity finishes.
     */
    override fun finishWithSuccess() {
        loadingDialog.showSuccess {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
