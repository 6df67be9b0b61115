package org.lorvalia.android.onboarding.signup

import org.lorvalia.android.BasePresenter

/**
 * What EmailValidator.validateProfile reports to while it checks a form: one message or success
 * call per non-blank field.
 */
interface SignupScreenView : BasePresenter.View2 {
    fun showInfoMessage(stringId: Int)
    fun showSuccess()
    fun showErrorMessage(stringId: Int)
    fun showProgress()
    fun showFieldError(stringId: Int)
    fun hideProgress()
}
