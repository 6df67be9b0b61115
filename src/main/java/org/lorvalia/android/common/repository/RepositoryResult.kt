/*
 * Pairs a fetched Result with whether a reload is in progress.
 */
package org.lorvalia.android.common.repository

import org.lorvalia.android.common.Result

data class RepositoryResult<T>(val data: Result<T>, val state: Repository.State)
