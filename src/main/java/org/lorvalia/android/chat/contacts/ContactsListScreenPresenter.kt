/*
 * Keeps the set of contacts the user has ticked and drives the contact picker from it. attach
 * reads the screen config first and handles all actions in one subscription. It then attaches a
 * PagedListPresenter whose mapper marks each row from the selection and whose filter hides
 * preselected users. The create button is enabled only while the selection is non-empty.
 */
package org.lorvalia.android.chat.contacts

import io.reactivex.Observable
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.chat.contacts.model.ContactsListScreenConfig
import org.lorvalia.android.common.contacts.model.Action
import org.lorvalia.android.common.contacts.model.ContactViewModel
import org.lorvalia.android.paging.PagedListPresenter
import org.lorvalia.android.user.model.User
import timber.log.Timber

/**
 * Presenter for the contacts screen.
 */
class ContactsListScreenPresenter(private val repository: ContactsRepository)
    : BasePresenter<ContactsListScreenPresenter.View>() {

    interface View : BasePresenter.BaseView, PagedListPresenter.PagedListView<ContactViewModel> {
        fun emitCreate(participantIds: List<String>)

        fun actions(): Observable<Action>

        fun getConfig(): ContactsListScreenConfig

        fun showAddedContacts(contacts: List<ContactViewModel>)

        fun enableCreate(): Unit

        fun disableCreate(): Unit
    }

    /**
     * Must be set before the paged filter runs. attach assigns it before pagedPresenter.attach for
     * this reason.
     */
    private lateinit var config: ContactsListScreenConfig
    private val selectedUsers = mutableSetOf<User>()
    /**
     * Selection is matched by id rather than object equality, so a different User instance with
     * the same id still shows as selected.
     */
    private val pagedPresenter = PagedListPresenter(repository, { user ->
        ContactViewModel(user, selectedUsers.any { it.id == user.id })
    }, {
        // A null preselected list keeps every user. With ids ["a"], user "a" gives true, the
        // negation gives false, and that user is dropped.
        config.preselectedUserIds?.contains(it.id) != true
    })

    override fun attach(view: View) {
        super.attach(view)

        config = view.getConfig()

        val subscription = disposables()

        subscription += view.actions()
                .subscribe {
                    when (it) {
                        is Action.ContactSelectionChanged -> {
                            Timber.d("ContactSelectionChanged called")
                            if (it.isSelected) {
                                selectedUsers += it.user
                            } else {
                                // Removal is by id, so it works even when the event carries a
                                // different User instance than the one that was added.
                                selectedUsers.removeAll { user -> user.id == it.user.id }
                            }
                            updateButtonState()
                        }
                        Action.CreateClicked -> {
                            Timber.d("CreateClicked called")
                            // Sends only the ids of the selected users, in the set's iteration
                            // order.
                            view.emitCreate(selectedUsers.map { it.id })
                        }
                        Action.AddClicked -> {
                            Timber.d("AddClicked called")
                            view.showAddedContacts(selectedUsers.map { ContactViewModel(it, isSelected = true) })
                        }
                        else -> {}
                    }
                }

        pagedPresenter.attach(view)

        repository.refresh()
    }

    override fun detach() {
        super.detach()
        pagedPresenter.detach()
    }

    private fun updateButtonState() {
        if(selectedUsers.isEmpty()) {
            view.disableCreate()
        } else {
            view.enableCreate()
        }
    }
}
