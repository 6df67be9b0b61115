/*
 * Eight singleton objects form a sealed set, so a `when` over them can be exhaustive.
 */
package org.lorvalia.android.drive.book.overview.adapter.model

sealed class InvitationActionKey {
    object Offer : InvitationActionKey()

    object Request : InvitationActionKey()

    object Cancel : InvitationActionKey()

    object Dismiss : InvitationActionKey()

    object Accept : InvitationActionKey()

    object Chat : InvitationActionKey()

    object Decline : InvitationActionKey()

    /**
     * A key of its own, distinct from a null key.
     */
    object None : InvitationActionKey()
}
