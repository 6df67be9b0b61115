/*
 * Maps a repository result of cars to its data field, so Rx streams can turn repository emissions
 * into plain Result values.
 */
package org.lorvalia.android.settings.car

import io.reactivex.functions.Function
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.RepositoryResult
import org.lorvalia.android.settings.car.data.Car

internal object CarListUnwrapper : Function<RepositoryResult<List<Car>>, Result<List<Car>>> {
    override fun apply(result: RepositoryResult<List<Car>>) = result.data
}
