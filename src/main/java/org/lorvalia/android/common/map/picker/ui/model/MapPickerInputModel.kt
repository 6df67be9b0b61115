/*
 * Holds the inputs for a map picker screen: resource id, title, optional label, map model and
 * prefilled address.
 */
package org.lorvalia.android.common.map.picker.ui.model

import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.NullableTripMapModel

data class MapPickerInputModel(
    val resId: Int,
    val screenTitle: String,
    val mapPickerLabel: String?,
    val mapModel: NullableTripMapModel? = null,
    val prefilledAddress: Address? = null)
