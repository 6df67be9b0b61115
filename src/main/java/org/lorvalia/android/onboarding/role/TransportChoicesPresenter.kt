/*
 * Runs the transport choice screen and sets the onboarding role from it. The car toggle is
 * combined with the non-car options, which are first reduced to one flag. Each combined state
 * stores DAX when the car is selected and PAX otherwise, and enables the button when either flag
 * is true. A button click reads one snapshot of the holder's data and sends the view to the PAX or
 * DAX screen from its stored role.
 */
package org.lorvalia.android.onboarding.role

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.BasePresenter.BaseView
import org.lorvalia.android.onboarding.OnboardingData
import org.lorvalia.android.onboarding.OnboardingDataHolder
import org.lorvalia.android.onboarding.OnboardingRole

class TransportChoicesPresenter(private val dataHolder: OnboardingDataHolder) :
        BasePresenter<TransportChoicesPresenter.TransportChoicesView>() {
    override fun attachView(view: TransportChoicesView) {
        super.attachView(view)

        // combineLatest emits only after both view streams have emitted once, then on every
        // change. For example, car false with options [false, true] gives (false, true), storing
        // PAX and enabling the button, while (false, false) still stores PAX but disables it.
        disposables() += Observable.combineLatest(view.observeCarSelections(), view.nonCarSelections().map(
                NonCarSelectionMapper
        ), SelectionCombiner())
            .doOnNext {
                // updates the role in onboarding data holder object
                // if car is selected (the first part of the pair) then it translates to DAX
                dataHolder.updateRole(if (it.first) OnboardingRole.DAX else OnboardingRole.PAX)
            }
            .subscribe(SelectionStateConsumer(view))

        disposables() += view
            .buttonClicks()
            .flatMap {
                // take(1) reads the role as stored at click time, so later data emissions do not
                // navigate again.
                dataHolder.data.take(1)
            }
            .map(RoleExtractor)
            .subscribe(RoleSelectionConsumer(view))
    }

    interface TransportChoicesView : BaseView {
        fun buttonClicks(): Observable<Unit>
        fun observeCarSelections(): Observable<Boolean>
        fun nonCarSelections(): Observable<BooleanArray>
        fun setButtonEnabled(enabled: Boolean)

        fun showDaxScreen()
        fun showPaxScreen()
    }

    private object NonCarSelectionMapper : Function<BooleanArray, Boolean> {
        override fun apply(changedToEnabled: BooleanArray): Boolean {
            // True when at least one non-car option is set; an empty array gives false.
            return changedToEnabled.any { it }
        }
    }

    private object RoleExtractor : Function<OnboardingData, OnboardingRole?> {
        override fun apply(data: OnboardingData): OnboardingRole? = toRole(data)

        private fun toRole(data: OnboardingData) = data.role
    }

    private class SelectionCombiner: BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> {
        override fun apply(t1: Boolean, t2: Boolean) : Pair<Boolean, Boolean> {
            return Pair(t1, t2);
        }
    }

    private class SelectionStateConsumer(private val view: TransportChoicesView) : Consumer<Pair<Boolean, Boolean>> {
        override fun accept(selectionPair: Pair<Boolean, Boolean>) {
            onSelectionChanged(selectionPair)
        }

        private fun onSelectionChanged(selectionPair: Pair<Boolean, Boolean>) {
            // first one means driver for car was selected
            // or second one means any of the non-car options is selected
            // if there's any - the button needs to be enabled
            val (hasDaxSelected, otherSelected) = selectionPair
            view.setButtonEnabled(hasDaxSelected || otherSelected)
        }
    }

    private class RoleSelectionConsumer(private val view: TransportChoicesView) : Consumer<OnboardingRole?> {
        override fun accept(role: OnboardingRole?) {
            // Only PAX leads to the PAX screen; DAX and a null role, as when no selection has been
            // combined yet, both open the DAX screen.
            if (role == OnboardingRole.PAX) {
                view.showPaxScreen()
            } else {
                view.showDaxScreen()
            }
        }
    }
}
