/*
 * Distinguishes a fresh page from a modification, which controls the presenter's selected index.
 */
package org.lorvalia.android.paging

enum class UpdateType { NEW, MODIFY }
