/*
 * Repository whose data is the fare settings, fetched through CarService's settings query each
 * time getData is called.
 */
package org.lorvalia.android.settings.car.data

import io.reactivex.Single
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.settings.car.service.CarService

class SettingsRepository(private val carInteractor: CarService) : Repository<Settings>() {

    override fun getData(): Single<Result<Settings>> = carInteractor.getSettings()
}
