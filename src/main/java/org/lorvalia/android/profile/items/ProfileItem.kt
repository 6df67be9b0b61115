/*
 * A closed set of five stateless profile item kinds, each a singleton object.
 */
package org.lorvalia.android.profile.items

sealed class ProfileItem {
    object Header : ProfileItem()
    object Footer : ProfileItem()
    object Spacer : ProfileItem()
    object Divider : ProfileItem()
    object Empty : ProfileItem()
}
