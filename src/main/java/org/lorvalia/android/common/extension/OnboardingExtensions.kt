package org.lorvalia.android.common.extension

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

// Opens the soft keyboard for this view.
fun View.showKeyboard() {
	val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

// Lays the content out under a see-through status bar.
fun Window.makeStatusBarTransparent() {
	decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	statusBarColor = android.graphics.Color.TRANSPARENT
}

// Runs the action now if the owner is at least created, otherwise once it is.
fun Lifecycle.runWhenCreated(action: () -> Unit) {
	if (currentState.isAtLeast(Lifecycle.State.CREATED)) {
		action()
		return
	}
	addObserver(object : LifecycleObserver {
		@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
		fun onCreate() {
			removeObserver(this)
			action()
		}
	})
}
