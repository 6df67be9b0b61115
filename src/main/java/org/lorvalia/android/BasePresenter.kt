package org.lorvalia.android

import io.reactivex.disposables.a_2

abstract class BasePresenter<out T : BasePresenter.View2> {
    private var viewInstance: T? = null

    protected val disposables = a_2()

    /**
     * Throws a NullPointerException before attachView or after detachView; check isViewAttached in
     * async callbacks.
     */
    protected fun getView(): T {
        return viewInstance!!
    }

    /**
     * Replaces any current view without detaching it first.
     */
    open fun attachView(view: @UnsafeVariance T) {
        this.viewInstance = view

        b.a.a_2.b("${javaClass.simpleName} attachView called.")
    }

    open fun detachView() {
        b.a.a_2.b("${javaClass.simpleName} detachView called.")

        disposables.c()
        viewInstance = null
    }

    fun isViewAttached(): Boolean {
        return viewInstance != null
    }

    interface View2
}
