/*
 * Events a snackbar reports: shown, dismissed, or its action button clicked.
 */
package org.lorvalia.android.common.model

sealed class SnackbarAction {
    object Shown : SnackbarAction()
    object Dismissed : SnackbarAction()
    object ActionClicked : SnackbarAction()
}
