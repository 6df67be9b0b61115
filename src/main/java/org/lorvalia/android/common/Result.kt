package org.lorvalia.android.common

sealed class Result<T> {

    data class Success<T>(val data: T) : Result<T>() { val value get() = data }

    data class Failure<T>(val throwable: Throwable, val data: T? = null) : Result<T>() { val error get() = throwable }

    /**
     * Mapping a Failure drops any data it carried and keeps only the throwable. The transform is
     * never called on it.
     */
    fun <U> map(transform: (T) -> U): Result<U> = when (this) {
        is Result.Success -> Result.Success(transform(data))
        is Result.Failure -> Result.Failure(throwable)
    }
}
