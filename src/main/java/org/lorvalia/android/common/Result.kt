package org.lorvalia.android.common

sealed class Result<T> {

    data class Data<T>(val data: T) : Result<T>()

    data class Error<T>(val throwable: Throwable, val data: T? = null) : Result<T>()

    /**
     * Mapping an Error drops any data it carried and keeps only the throwable. The transform is
     * never called on it.
     */
    fun <U> map(transform: (T) -> U): Result<U> = when (this) {
        is Result.Data -> Result.Data(transform(data))
        is Result.Error -> Result.Error(throwable)
    }
}
