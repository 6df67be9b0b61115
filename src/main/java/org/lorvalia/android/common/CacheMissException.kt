/*
 * A Throwable for a cache miss, with the Apollo operation's name in its message.
 */
package org.lorvalia.android.common

import com.apollographql.apollo.api.Operation

class CacheMissException(operation: Operation<Operation.Data, Any?, Operation.Variables>) : Throwable("Cache miss for operation ${operation.name().name()}")
