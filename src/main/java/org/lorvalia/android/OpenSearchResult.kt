package org.lorvalia.android

import org.lorvalia.android.drive.model.Address

/** The address the user picked in the address search. */
data class OpenSearchResult(val address: Address)
