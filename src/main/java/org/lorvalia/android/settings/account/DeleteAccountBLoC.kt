/*
 * Guards account deletion behind a typed confirmation. bind picks four random digits and emits
 * them in the first state. Each input change re-checks the typed text against them and emits the
 * new state. A Confirm is let through only while they match, shows progress and runs the
 * DeleteUser mutation, and its Result ends in an AccountDeleted or ShowError effect. Both
 * subscriptions share the local state variable.
 */
package org.lorvalia.android.settings.account

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import java.util.Random

/**
 * Asks the user to type four random digits; once they match, a confirmation deletes the account
 * on the backend (DeleteUser).
 */
class DeleteAccountBLoC(private val apolloClient: ApolloClient) : Marker {

    private val disposables = CompositeDisposable()

    fun bind(actions: Observable<DeleteAccountAction>, states: Observer<DeleteAccountState>, effects: Observer<DeleteAccountEffect>) {
        // Each digit is 0 to 9 and the result is always four characters, leading zeros kept, as in
        // "0472"; every bind draws new digits.
        val digits = (1..4).map { Random().nextInt(10) }.joinToString("")
        var state = DeleteAccountState(digits, false)
        states.onNext(state)
        disposables += actions.ofType(DeleteAccountAction.InputChanged::class.java).subscribe {
            // Exact string comparison, so "472" or "0472 " does not enable the button for "0472".
            state = state.copy(buttonEnabled = it.text == digits)
            states.onNext(state)
        }
        // Reads the latest state, so a Confirm sent while the text does not match is dropped
        // without any effect.
        disposables += actions.ofType(DeleteAccountAction.Confirm::class.java)
                .filter { state.buttonEnabled }
                .doOnNext { effects.onNext(DeleteAccountEffect.ShowProgress) }
                .switchMap {
                    // switchMap drops the pending result of an earlier request when Confirm passes
                    // again before it ends.
                    Rx2Apollo.from(apolloClient.mutate(DeleteUserMutation()))
                            .compose<Result<DeleteUserMutation.Data>>(apolloToResult())
                }
                .subscribe {
                    when (it) {
                        is Result.Success -> effects.onNext(DeleteAccountEffect.AccountDeleted)
                        is Result.Failure -> effects.onNext(DeleteAccountEffect.ShowError(it.throwable))
                    }
                }
    }

    /**
     * Only disposes the subscriptions, so bind can run again later with new digits.
     */
    fun clear() = disposables.clear()
}
