package org.lorvalia.android.settings.emergency

/**
 * A contact the user keeps for emergencies: the name and phone number picked from the phone's
 * contacts.
 */
data class EmergencyContact(val name: String, val phoneNumber: String)
