/*
 * Declares the component interface that supplies dependencies to DefineRouteScreenActivity through
 * inject.
 */
package org.lorvalia.android.drive.route.callbacks

import org.lorvalia.android.di.AppComponent
import org.lorvalia.android.drive.route.DefineRouteScreenActivity

interface DefineRouteCallback : AppComponent {

    fun inject(activity: DefineRouteScreenActivity)
}
