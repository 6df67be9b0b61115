/*
 * Binds the stored emergency contacts to rows of name, number and delete button. setContacts
 * replaces the list and redraws it. Each delete button pushes a DeleteAction for its contact into
 * one subject, which itemClicks exposes to the screen.
 */
package org.lorvalia.android.settings

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.settings.emergency.EmergencyContact
import org.lorvalia.android.settings.emergency.EmergencyContactsAction

/**
 * Rows of the emergency contacts: name and number, and a button that deletes the contact.
 */
class EmergencyContactsAdapter : RecyclerView.Adapter<EmergencyContactsAdapter.ContactViewHolder>() {

    private var contacts: List<EmergencyContact> = emptyList()
    /**
     * One subject shared by all rows; it is hot, so clicks made before anyone subscribes are lost.
     */
    private val clicks = PublishSubject.create<EmergencyContactsAction>()

    fun itemClicks(): Observable<EmergencyContactsAction> = clicks

    fun setContacts(contacts: List<EmergencyContact>) {
        this.contacts = contacts
        notifyDataSetChanged()
    }

    override fun getItemCount() = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContactViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.emergency_contact_item, parent, false))

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = contacts[position]
        holder.name.text = contact.name
        holder.number.text = contact.phoneNumber
        // The listener captures the contact of this bind, and rebinding a recycled row replaces
        // it, so a row always deletes the contact it currently shows.
        holder.delete.setOnClickListener { clicks.onNext(EmergencyContactsAction.DeleteAction(contact)) }
    }

    class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder; the assertions throw at row creation if the layout lacks any
         * of the three views.
         */
        val name: TextView = view.findViewById(R.id.emergency_contact_name)!!
        val number: TextView = view.findViewById(R.id.emergency_contact_number)!!
        val delete: View = view.findViewById(R.id.emergency_contact_delete)!!
    }
}
