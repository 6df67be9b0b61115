/*
 * Connects an emergency-contacts view to a contacts interactor by subscribing, in attachView, to
 * one interactor stream and three kinds of view action. Each stream is moved to the Android main
 * thread and ends in a small Consumer that turns a Resource's Loading, Success or Failure state
 * into view calls. Edit actions first ask the view for a contact and then pass its name and phone
 * number to saveContact. Every subscription is added to disposables(), after super.attachView has
 * run.
 */
package org.lorvalia.android.settings.emergency

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Resource

class EmergencyContactsScreenPresenter(private val contactsInteractor: ContactsInteractor) :
    BasePresenter<EmergencyContactsScreenPresenter.EmergencyContactsView>() {

    override fun attachView(view: EmergencyContactsView) {
        super.attachView(view)

        // The contact list comes from its own long-lived stream, separate from the refresh, delete
        // and save streams below.
        disposables() += contactsInteractor.observeContacts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ContactsLoadedConsumer(view))

        // Because flatMap is used, repeated refreshes run at the same time rather than cancelling
        // earlier ones. Only their Loading state reaches the view.
        disposables() += view.actions()
            .ofType(EmergencyContactsAction.RefreshAction::class.java)
            .flatMap { contactsInteractor.refreshContacts().observeOn(AndroidSchedulers.mainThread()) }
            .subscribe(ContactsLoadingConsumer(view))

        // Each DeleteAction starts its own delete through flatMap. Progress and error dialogs are
        // driven by that delete's Resource states.
        disposables() += view.actions()
            .ofType(EmergencyContactsAction.DeleteAction::class.java)
            .flatMap { contactsInteractor.deleteContact(it.contact).observeOn(AndroidSchedulers.mainThread()) }
            .subscribe(ContactDeleteConsumer(view))

        // Ask the view for a contact, then save it
        disposables() += view.actions()
            .ofType(EmergencyContactsAction.EditAction::class.java)
            .flatMap(ReloadContactsMapper(view))
            .flatMap {
                contactsInteractor.saveContact(it.name, it.phoneNumber)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.showProgress() }
            }
            .subscribe(ContactSaveConsumer(view))
    }

    /**
     * Maps list states to screen states: Loading hides the list, a non-empty Success shows it, an
     * empty Success shows the empty state, and Failure shows an inline error.
     */
    private class ContactsLoadedConsumer(private val view: EmergencyContactsView) : Consumer<Resource<List<EmergencyContact>>> {
        override fun accept(t: Resource<List<EmergencyContact>>) {
            handleResult(t)
        }

        private fun handleResult(result: Resource<List<EmergencyContact>>) {
            when (result) {
                is Resource.Loading -> view.hideContacts()
                is Resource.Success -> {
                    if (result.data.isNotEmpty()) {
                        // The add-button flag is size < 2. One contact passes true, and two or
                        // more contacts pass false.
                        view.showContacts(result.data, result.data.size < 2)
                    } else {
                        view.showEmptyState()
                    }
                }
                is Resource.Failure -> view.showError(result.error)
            }
        }
    }

    /**
     * Reacts only to Loading. Refresh success and failure cause no view call here.
     */
    private class ContactsLoadingConsumer(private val view: EmergencyContactsView) : Consumer<Resource<Unit>> {
        override fun accept(t: Resource<Unit>) {
            handleResult(t)
        }

        private fun handleResult(result: Resource<Unit>) {
            when (result) {
                is Resource.Loading -> view.hideContacts()
                else -> {}
            }
        }
    }

    /**
     * Failures go to a dialog rather than the inline error that the list stream uses.
     */
    private class ContactDeleteConsumer(private val view: EmergencyContactsView) : Consumer<Resource<Unit>> {
        override fun accept(t: Resource<Unit>) {
            handleResult(t)
        }

        private fun handleResult(result: Resource<Unit>) {
            when (result) {
                is Resource.Loading -> view.showProgress()
                is Resource.Success -> view.hideProgress()
                is Resource.Failure -> view.showErrorDialog(result.error)
            }
        }
    }

    private class ContactSaveConsumer(private val view: EmergencyContactsView) : Consumer<Resource<EmergencyContact>> {
        override fun accept(t: Resource<EmergencyContact>) {
            handleResult(t)
        }

        private fun handleResult(result: Resource<EmergencyContact>) {
            when (result) {
                is Resource.Loading -> view.showProgress()
                is Resource.Success -> view.hideProgress()
                is Resource.Failure -> view.showErrorDialog(result.error)
            }
        }
    }

    /**
     * Ignores the fields of the EditAction and just asks the view to supply a contact.
     */
    private class ReloadContactsMapper(private val view: EmergencyContactsView) :
        Function<EmergencyContactsAction.EditAction, Observable<EmergencyContact>> {
        override fun apply(t: EmergencyContactsAction.EditAction): Observable<EmergencyContact> {
            return reloadContacts(t)
        }

        private fun reloadContacts(action: EmergencyContactsAction.EditAction): Observable<EmergencyContact> {
            return view.requestContact().toObservable()
        }
    }

    /**
     * The presenter drives the screen through this contract. actions() is subscribed three times,
     * once for each action type.
     */
    interface EmergencyContactsView : BasePresenter.BaseView {
        fun actions(): Observable<EmergencyContactsAction>
        fun showError(throwable: Throwable)
        fun showContacts(contacts: List<EmergencyContact>, hideAddButton: Boolean)
        fun requestContact(): io.reactivex.Maybe<EmergencyContact>
        fun showErrorDialog(throwable: Throwable)
        fun hideContacts()
        fun showEmptyState()
        fun showProgress()
        fun hideProgress()
    }
}
