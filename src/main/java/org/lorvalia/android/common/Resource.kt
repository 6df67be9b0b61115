package org.lorvalia.android.common

/** What the newer screens observe while something loads: the loaded data, the failure, or still loading. */
sealed class Resource<out T> {

    data class Success<out T>(val data: T) : Resource<T>()

    data class Failure(val error: Throwable) : Resource<Nothing>()

    object Loading : Resource<Nothing>()
}
