/*
 * Shows a full-screen dialog whose title and body come from string resource ids passed to create.
 * create stores both ids in the fragment arguments, so they survive the system recreating the
 * fragment. onViewCreated reads them back into the texts, and the button only dismisses.
 * show(manager) removes any dialog already added under the same tag in the same transaction, so
 * only one stays shown.
 */
package org.lorvalia.android.drive.active

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView

class DriveStartNotifyDialog: DialogFragment() {

    private val title by bindView<TextView>(R.id.drive_start_notify_dialog_title)
    private val description by bindView<TextView>(R.id.drive_start_notify_dialog_description)
    private val button by bindView<Button>(R.id.drive_start_notify_dialog_button)

    companion object {
        private val TAG = "DriveStartNotifyDialog"
        private val titleKey = "org.lorvalia.android.extras.TITLE_KEY"
        private val descriptionKey = "org.lorvalia.android.extras.DESCRIPTION_KEY"

        fun create(titleId: Int, messageId: Int): DriveStartNotifyDialog {
            val dialog = DriveStartNotifyDialog()
            val bundle = Bundle()
            bundle.putInt(titleKey, titleId)
            bundle.putInt(descriptionKey, messageId)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog window is built, which is why it sits in onCreate
        // and not in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Wunder_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.drive_start_notify_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires arguments set through create; without them the !! throws.
        title.setText(arguments!!.getInt(titleKey, 0))
        description.setText(arguments!!.getInt(descriptionKey, 0))
        button.setOnClickListener { dismiss() }
    }

    fun show(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        val previousFragment = manager.findFragmentByTag(TAG)
        previousFragment?.let {
            transaction.remove(previousFragment)
        }
        // Putting the transaction on the back stack lets the back key pop the dialog.
        transaction.addToBackStack(null)
        show(transaction, TAG)
    }
}
