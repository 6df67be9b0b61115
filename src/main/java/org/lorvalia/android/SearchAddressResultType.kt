/*
 * Separates an address search result from the choose-on-map option.
 */
package org.lorvalia.android

enum class SearchAddressResultType {
    ADDRESS, CHOOSE_ON_MAP
}
