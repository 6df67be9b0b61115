package org.lorvalia.android.payment.pricing

import java.io.Serializable

// The pricing a ride being created is offered under; the create state only carries it along.
class PricingConfig : Serializable
