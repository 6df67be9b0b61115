/*
 * Holds the ProfileCommentsArgument it is built with and exposes it unchanged as the injector
 * property.
 */
package org.lorvalia.android.profile.comments.di

import org.lorvalia.android.profile.comments.ProfileCommentsArgument

class InjectorHolder(argument: ProfileCommentsArgument) {
    val injector = argument
}
