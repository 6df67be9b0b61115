/*
 * Holds one contact's name together with any number of phone numbers and emails.
 */
package org.lorvalia.android.analytics.model

data class PhoneContact(val name: String, val phoneNumbers: List<String>, val emails: List<String>)
