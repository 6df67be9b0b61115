/*
 * Rx mapping function that takes the Result of settings out of a repository result, used when
 * reading the settings stream.
 */
package org.lorvalia.android.settings.car

import io.reactivex.functions.Function
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.RepositoryResult
import org.lorvalia.android.settings.car.data.Settings

internal object SettingsUnwrapper : Function<RepositoryResult<Settings>, Result<Settings>> {
    override fun apply(result: RepositoryResult<Settings>) = result.data
}
