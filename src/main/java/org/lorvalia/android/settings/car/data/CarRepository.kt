/*
 * Repository of cars backed by CarService: getData fetches the whole list, while saveCar stores
 * one car and then feeds the saved result, wrapped as a one-element list, into the inherited
 * subject.
 */
package org.lorvalia.android.settings.car.data

import io.reactivex.Single
import io.reactivex.functions.Function
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.common.repository.RepositoryResult
import org.lorvalia.android.settings.car.service.CarService

class CarRepository(private val interactor: CarService) : Repository<List<Car>>() {

    override fun getData(): Single<Result<List<Car>>> {
        return interactor.getCars()
    }

    fun saveCar(car: Car): Single<Result<List<Car>>> {
        // Runs only when the Single succeeds, so an error signal skips it; the emitted list holds
        // just the saved car, not the full list.
        return interactor.saveCar(car).map(ToCarListMapper).doOnSuccess {
            subject.onNext(RepositoryResult(it, Repository.State.IDLE))
        }
    }

    private object ToCarListMapper : Function<Result<Car>, Result<List<Car>>> {

        override fun apply(it: Result<Car>): Result<List<Car>> {
            return it.map(CarToListMapper)
        }

        private object CarToListMapper : (Car) -> List<Car> {

            override fun invoke(it: Car) = listOf(it)
        }
    }
}
