/*
 * Serializable summary of one grouped transaction, with its money, type, status, optional
 * lifecycle timestamps and an optional link to a trip.
 */
package org.lorvalia.android.payment.model

import java.io.Serializable
import java.util.Date
import org.lorvalia.android.drive.model.TripStatus

data class TransactionGroup(val id: String,
                            val title: String,
                            val description: String,
                            val pendingAt: Date? = null,
                            val cancelledAt: Date? = null,
                            val completedAt: Date? = null,
                            val money: Money,
                            val type: TransactionType,
                            val status: TransactionStatus,
                            val tripId: String? = null,
                            val tripStatus: TripStatus? = null) : Serializable
