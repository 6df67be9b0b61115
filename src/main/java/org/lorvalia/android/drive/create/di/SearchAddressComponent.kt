/*
 * Injection component that extends AppComponent and supplies SearchAddressActivity's dependencies
 * through injectActivity.
 */
package org.lorvalia.android.drive.create.di

import org.lorvalia.android.di.AppComponent
import org.lorvalia.android.drive.create.SearchAddressActivity

interface SearchAddressComponent : AppComponent {
    fun injectActivity(activity: SearchAddressActivity)
}
