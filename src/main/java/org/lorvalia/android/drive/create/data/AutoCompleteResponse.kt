/*
 * Top-level autocomplete reply, holding the parsed list of place predictions.
 */
package org.lorvalia.android.drive.create.data

class AutoCompleteResponse(val predictions: List<Prediction>)
