package org.lorvalia.android.common.extension

import android.view.View
import org.koin.core.context.GlobalContext

/** A view's object from the app's Koin modules, got on first use. */
inline fun <reified T : Any> View.inject(): Lazy<T> = lazy { GlobalContext.get().koin.get<T>() }
