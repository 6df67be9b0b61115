package org.lorvalia.android.settings.emergency

/**
 * What the emergency contacts screen asks for: reload, pick and save a new contact, or delete one.
 */
sealed class EmergencyContactsAction {
    object RefreshAction : EmergencyContactsAction()
    object EditAction : EmergencyContactsAction()
    data class DeleteAction(val contact: EmergencyContact) : EmergencyContactsAction()
}
