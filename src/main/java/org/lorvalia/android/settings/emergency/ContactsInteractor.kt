/*
 * Stores the emergency contacts in SharedPreferences as one string, one "name<TAB>number" line per
 * contact. Every change goes through change, which runs its body only on subscription and then
 * signals the changes subject. observeContacts maps each signal to a fresh read of the stored
 * list.
 */
package org.lorvalia.android.settings.emergency

import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.common.Resource

/**
 * Keeps the user's emergency contacts on the device, in the app's preferences, one contact a line.
 */
class ContactsInteractor(private val preferences: SharedPreferences) {

    /**
     * Seeded with Unit, so a new subscriber reads the stored contacts at once instead of waiting
     * for a change.
     */
    private val changes = BehaviorSubject.createDefault(Unit)

    /**
     * Emits Loading first, then a Success with the full list on every change signal.
     */
    fun observeContacts(): Observable<Resource<List<EmergencyContact>>> =
        changes.map<Resource<List<EmergencyContact>>> { Resource.Success(read()) }
            .startWith(Resource.Loading)

    fun refreshContacts(): Observable<Resource<Unit>> = change { }.map { Resource.Success(Unit) }

    /**
     * List minus removes only the first contact equal in both name and number.
     */
    fun deleteContact(contact: EmergencyContact): Observable<Resource<Unit>> =
        change { write(read() - contact) }.map { Resource.Success(Unit) }

    fun saveContact(name: String, phoneNumber: String): Observable<Resource<EmergencyContact>> =
        change { write(read() + EmergencyContact(name, phoneNumber)) }
            .map { Resource.Success(EmergencyContact(name, phoneNumber)) }

    /**
     * Nothing runs until the returned observable is subscribed; the signal follows the body, so
     * observers read the list after it was written.
     */
    private fun change(body: () -> Unit): Observable<Unit> =
        Observable.fromCallable { body(); changes.onNext(Unit) }

    /**
     * A missing key reads as "", which gives an empty list. "Ann\t123\nBo\t456" gives two
     * contacts, and blank lines are skipped.
     */
    private fun read(): List<EmergencyContact> =
        preferences.getString(KEY_CONTACTS, "")!!.lines().filter { it.isNotEmpty() }
            .map { it.split('\t') }.map { EmergencyContact(it[0], it[1]) }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so the
     * read that follows the change signal already sees the new list.
     */
    private fun write(contacts: List<EmergencyContact>) {
        preferences.edit()
            .putString(KEY_CONTACTS, contacts.joinToString("\n") { "${it.name}\t${it.phoneNumber}" })
            .apply()
    }

    private companion object {
        const val KEY_CONTACTS = "org.lorvalia.android.emergency.CONTACTS"
    }
}
