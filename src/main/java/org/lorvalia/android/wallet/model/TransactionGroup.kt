/*
 * Describes one wallet transaction entry with its title, description, Money amount,
 * TransactionType and Date.
 */
package org.lorvalia.android.wallet.model

import java.io.Serializable
import java.util.Date

/**
 * tripId defaults to null, so entries with no trip can leave it out.
 */
data class TransactionGroup(val id: String,
                            val title: String,
                            val description: String,
                            val money: Money,
                            val type: TransactionType,
                            val timestamp: Date,
                            val tripId: String? = null) : Serializable
