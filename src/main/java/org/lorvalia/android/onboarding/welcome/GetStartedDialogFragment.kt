/*
 * Full-screen dialog that offers a referral-mode way into the welcome screen. The layout is
 * inflated in onCreateView and the two buttons are wired in onViewCreated, so the bound views are
 * only touched after inflation. Callers display it through show(manager), which first clears any
 * earlier copy found under TAG.
 */
package org.lorvalia.android.onboarding.welcome

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView

internal class GetStartedDialogFragment : DialogFragment() {
    companion object {
        private val TAG = "GetStartedDialog"
    }

    private val btnClose: ImageButton by bindView(R.id.get_started_dialog_close)
    private val btnGetStarted: Button by bindView(R.id.get_started_dialog_button)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the dialog style has to be in place before the dialog and its
        // window are created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Wunder_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.get_started_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnGetStarted.setOnClickListener {
            dismiss()
            // The dialog is dismissed before the welcome screen is launched in referral mode;
            // context!! throws if the fragment is no longer attached.
            WelcomeScreenActivity.start(context!!, checkIsInReferralMode = true)
        }
        btnClose.setOnClickListener {
            dismiss()
        }
    }

    // Removes a previously shown instance before showing this one.
    internal fun show(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        val prev = manager.findFragmentByTag(TAG)
        if (prev != null) {
            transaction.remove(prev)
        }
        // The removal and the adding of the dialog under TAG are committed in one transaction,
        // so the next call can find and remove it.
        transaction.addToBackStack(null)
        show(transaction, TAG)
    }
}
