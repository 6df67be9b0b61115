package org.lorvalia.android.common

// Stands in for Facebook Account Kit's login screens, whose servers can't be reached here: instead
// of verifying a phone number or an email address, the user types the code such a login hands out.

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import com.facebook.accountkit.ui.LoginType
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Maybe
import org.lorvalia.android.R
import org.lorvalia.android.common.auth.InputDialog

/**
 * Asks for the authorization code of a phone or email login. A cancelled entry gives
 * Optional.None; as Account Kit hands back no blank code, confirming stays off while the entry is
 * blank.
 */
fun loginWithAccountKit(activity: Activity, loginType: LoginType = LoginType.PHONE, initialValue: String? = null): Maybe<Optional<String>> {
    val title = when (loginType) {
        LoginType.PHONE -> activity.getString(R.string.account_kit_code_title_phone)
        LoginType.EMAIL -> activity.getString(R.string.account_kit_code_title_email, initialValue.orEmpty())
    }
    val input = InputDialog(activity, InputDialog.Options(titleText = title,
            positiveButtonText = activity.getString(R.string.account_kit_code_confirm)))
    return Maybe.create<String> { emitter ->
        input.subscribe(emitter)
        val confirm = input.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        input.dialog.findViewById<EditText>(R.id.input_dialog_text)!!.textChanges()
                .subscribe { confirm.isEnabled = it.isNotBlank() }
    }
            .map<Optional<String>> { Optional.Some(it) }
            .defaultIfEmpty(Optional.None)
}
