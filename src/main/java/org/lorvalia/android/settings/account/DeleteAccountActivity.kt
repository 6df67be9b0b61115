/*
 * Screen that asks the user to type a set of digits before deleting the account. Text edits and
 * button taps are pushed as actions into a subject, which is handed to DeleteAccountViewModel.
 * Each state is rendered as a prompt with the digits highlighted and as the button's enabled flag.
 * Effects either show progress or an error in a loading dialog, or log the user out through the
 * navigator. Every subscription goes into a CompositeLifecycleDisposable tied to this activity.
 */
package org.lorvalia.android.settings.account

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.lorvalia.android.Navigator
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.settings.account.DeleteAccountAction.Confirm
import org.lorvalia.android.settings.account.DeleteAccountAction.InputChanged
import org.lorvalia.android.settings.account.DeleteAccountEffect.AccountDeleted
import org.lorvalia.android.settings.account.DeleteAccountEffect.ShowError
import org.lorvalia.android.settings.account.DeleteAccountEffect.ShowProgress

class DeleteAccountActivity : AppCompatActivity() {

    private val navigator: Navigator by inject()

    /**
     * ViewModelProviders returns the instance retained for this activity, so the same view model
     * survives configuration changes while the activity's own subjects and views are recreated.
     */
    private val viewModel: DeleteAccountViewModel by lazy {
        ViewModelProviders.of(this).get(DeleteAccountViewModel::class.java)
    }

    /**
     * A new subject is created for each activity instance. Passing it to bindActions replaces the
     * previous instance's stream inside the view model.
     */
    private val actions: PublishSubject<DeleteAccountAction> = PublishSubject.create()

    private val disposables = CompositeLifecycleDisposable(this)

    private val toolbar by bindView<Toolbar>(R.id.account_toolbar)
    private val enterNumbersText by bindView<TextView>(R.id.account_delete_enter_numbers)
    private val input by bindView<EditText>(R.id.account_delete_input)
    private val button by bindView<View>(R.id.account_delete_button)

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DeleteAccountActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.account_delete)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each edit sends the whole current text as a string, not only the changed characters.
        disposables += input.textChanges().subscribe { text ->
            actions.onNext(InputChanged(text.toString()))
        }

        button.setOnClickListener { actions.onNext(Confirm) }

        viewModel.bindActions(actions)
        disposables += viewModel.states().subscribe(::render)
        disposables += viewModel.effects().subscribe(::handle)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The up arrow enabled on the action bar just finishes this screen.
            android.R.id.home -> {
                finish()
                true
            }
            else -> false
        }

    private fun render(state: DeleteAccountState) {
        showEnterNumbers(state.randomDigits)
        setButtonEnabled(state.buttonEnabled)
    }

    private fun showEnterNumbers(randomDigits: String) {
        // The digits from the state are formatted into the placeholder of the string resource.
        val numbersTextWithPlaceholder = getString(R.string.account_delete_enter_numbers, randomDigits)
        val spannable = SpannableString.valueOf(numbersTextWithPlaceholder)
        // Highlight the digits the user has to type
        val start = spannable.indexOf(randomDigits)
        // indexOf finds the first occurrence of the digits. For digits "4821" found at index 5,
        // the styled range is 5 up to but not including 9.
        val end = start + randomDigits.length
        // With inclusive-exclusive spans, text inserted at the start of the range takes the style
        // and text inserted at its end does not.
        val flags = Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, flags)
        spannable.setSpan(ForegroundColorSpan(Color.BLACK), start, end, flags)
        spannable.setSpan(LetterSpacingSpan(0.1F), start, end, flags)
        enterNumbersText.text = spannable
    }

    private fun handle(effect: DeleteAccountEffect) {
        // The same lazily created dialog shows both progress and errors. AccountDeleted leaves
        // this screen through navigator.logout.
        when (effect) {
            is AccountDeleted -> navigator.logout(this)
            is ShowError -> loadingDialog.showError(effect.throwable)
            is ShowProgress -> loadingDialog.showProgress(R.string.deleting_account)
        }
    }

    private fun setButtonEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }
}
