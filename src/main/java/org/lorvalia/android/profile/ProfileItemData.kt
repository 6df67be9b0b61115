/*
 * Holds one profile row's text, verified flag, drawable resource and optional click callback.
 */
package org.lorvalia.android.profile

data class ProfileItemData(val title: String, val description: String, val verified: Boolean = false, val drawableRes: Int, val clickCallback: (() -> Unit)? = null)
