/*
 * Pairs a trip with its view state in one mutable value that is declared Serializable.
 */
package org.lorvalia.android.home.model

import java.io.Serializable
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.drive.model.Trip

data class HistoryViewContentWrapper(var trip: Trip, var viewState: ViewState) : Serializable
