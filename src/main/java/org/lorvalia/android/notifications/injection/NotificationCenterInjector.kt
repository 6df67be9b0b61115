/*
 * Declares the injection entry point that fills a NotificationCenterActivity's fields from the app
 * component.
 */
package org.lorvalia.android.notifications.injection

import org.lorvalia.android.di.AppComponent
import org.lorvalia.android.notifications.NotificationCenterActivity

interface NotificationCenterInjector : AppComponent {
    fun inject(activity: NotificationCenterActivity)
}
