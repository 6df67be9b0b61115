package org.lorvalia.android.common.ui.dialog.dismiss.model

import android.support.annotation.DrawableRes
import java.io.Serializable

/**
 * Data for one dismiss reason row: id, type and the shown title, plus an optional drawable
 * resource that ReasonViewHolder displays only when it is non-null.
 */
data class DismissReasonsItem(@DrawableRes val iconId: Int? = null,
                              val id: String,
                              val type: String,
                              val title: String): Serializable
