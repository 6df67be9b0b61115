/*
 * Full-screen editor for a single text message that hands the edited text back to the caller
 * through an activity result. Callers use requestMessage, which starts the activity with the
 * current text in an intent extra and maps the returned intent to a string. onCreate prefills the
 * field and opens the keyboard. The confirm menu item stores the text under the result key with
 * RESULT_OK and finishes, while the up button just goes back and leaves no OK result.
 */
package org.lorvalia.android.common.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import io.reactivex.Maybe

import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.showKeyboard
import org.lorvalia.android.resources.R

import rx_activity_result2.RxActivityResult

class EditMessageActivity : AppCompatActivity() {

    companion object {
        private const val KEY_MESSAGE = "message"
        private const val KEY_RESULT_MESSAGE = "result_message"

        /**
         * onCreate reads the message back under the same key to prefill the input.
         */
        fun createIntent(context: Context, message: String) = Intent(context, EditMessageActivity::class.java)
                .putExtra(KEY_MESSAGE, message)

        // Opens the editor and emits the edited message once the user confirms it.
        fun requestMessage(activity: Activity, message: String): Maybe<String> = RxActivityResult
                .on(activity as FragmentActivity)
                .startIntent(createIntent(activity, message))
                .filter { it.resultCode() == Activity.RESULT_OK }
                .firstElement()
                .map { it.data().getStringExtra(KEY_RESULT_MESSAGE) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_message_activity)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        supportActionBar!!.setTitle(R.string.edit_message_screen_title)
        input.setText(intent.getStringExtra(KEY_MESSAGE), TextView.BufferType.EDITABLE)
        // Places the cursor after the last character, for example at 5 for a five-letter message.
        input.setSelection(input.length())
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        input.requestFocus()
        input.showKeyboard()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_message_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }
            item.itemId == R.id.action_confirm -> {
                finishWithMessage()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun finishWithMessage() {
        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_RESULT_MESSAGE, input.text.toString()))
        finish()
    }

    private val toolbar: Toolbar by bindView(R.id.toolbar)

    private val input: EditText by bindView(R.id.edit_text)
}
