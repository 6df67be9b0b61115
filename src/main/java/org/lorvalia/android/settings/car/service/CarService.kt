/*
 * Talks to the GraphQL backend through Apollo to read fare settings and cars and to create or
 * update a car. Every request follows the same chain: the Apollo call becomes an Rx stream, is
 * converted to a Result, has its payload turned into app models by a private mapper object, has
 * backend errors mapped by ErrorMapper, and is cut down to a Single with firstOrError. saveCar
 * chooses between create and update from the car's id.
 */
package org.lorvalia.android.settings.car.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.extension.toCar
import org.lorvalia.android.common.extension.toCarData
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.settings.car.SettingsQuery
import org.lorvalia.android.settings.car.data.Car
import org.lorvalia.android.settings.car.data.Settings

class CarService(private val apolloClient: ApolloClient,
                 private val errorHandler: ErrorMapper) : Marker {

    fun getSettings(): Single<Result<Settings>> {
        return Rx2Apollo.from(apolloClient.query(
                SettingsQuery.builder().build()))
                .compose(apolloToResult())
                .compose(mapResult(SettingsMapper))
                .compose(errorHandler.mapBackendErrors())
                .firstOrError()
    }

    fun getCars(): Single<Result<List<Car>>> {
        return Rx2Apollo.from(apolloClient.query(
                GetVehiclesQuery.builder().build()))
                .compose(apolloToResult())
                .compose(mapResult(CarsListMapper))
                .compose(errorHandler.mapBackendErrors())
                .firstOrError()
    }

    fun saveCar(car: Car): Single<Result<Car>> {
        return upsertCar(car)
                .subscribeOn(Schedulers.io())
    }

    // A car without an id has not been stored yet and is created; otherwise it is updated.
    private fun upsertCar(car: Car): Single<Result<Car>> {
        return if (car.id == null) {
            createCar(car)
        } else {
            updateCar(car)
        }
    }

    private fun createCar(car: Car): Single<Result<Car>> {
        // The model is sent as the description and avatarUrl is not sent; no id is set, since this
        // path runs only for cars whose id is null.
        val createVehicleMutation = CreateVehicleMutation.builder()
                .setDescription(car.model)
                .setLicensePlate(car.licensePlate)
                .setColor(car.color)
                .setSeats(car.seats)
                .setFare(car.fare)
                .build()

        return Rx2Apollo.from(apolloClient.mutate(createVehicleMutation))
                .compose(apolloToResult())
                .compose(mapResult(CreateCarMapper))
                .compose(errorHandler.mapBackendErrors())
                .firstOrError()
    }

    private fun updateCar(car: Car): Single<Result<Car>> {
        // Cannot throw here, because upsertCar calls this only when the id is non-null.
        val id: String = car.id!!

        val updateVehicleMutation = UpdateVehicleMutation.builder()
                .withId(id)
                .withDescription(car.model)
                .withLicensePlate(car.licensePlate)
                .withColor(car.color)
                .withSeats(car.seats)
                .withFare(car.fare)
                .build()

        return Rx2Apollo.from(apolloClient.mutate(updateVehicleMutation))
                .compose(apolloToResult())
                .compose(mapResult(UpdateCarMapper))
                .compose(errorHandler.mapBackendErrors())
                .firstOrError()
    }

    private object SettingsMapper : (SettingsQuery.Data) -> Settings {
        override fun invoke(data: SettingsQuery.Data): Settings {
            // The !! turns a missing vehicleSetting into a NullPointerException inside the mapping
            // step.
            return data.vehicleSetting!!.toCarData()
        }
    }

    private object UpdateCarMapper : (UpdateVehicleMutation.UpdateVehicleData) -> Car {
        override fun invoke(it: UpdateVehicleMutation.UpdateVehicleData): Car {
            // Both mutation mappers build the returned Car from the server's response, not from
            // the car that was sent.
            return it.updateVehicle!!.vehicle!!.fragments.vehicleFragment.toCar()
        }
    }

    private object CarsListMapper : (GetVehiclesQuery.Data) -> List<Car> {
        override fun invoke(data: GetVehiclesQuery.Data): List<Car> {
            // Each vehicle is reduced to its vehicleFragment before conversion, so an empty
            // vehicles list yields an empty car list.
            return data.vehicles!!
                    .map { it.fragments.vehicleFragment }
                    .map { it.toCar() }
        }
    }

    private object CreateCarMapper : (CreateVehicleMutation.Data) -> Car {
        override fun invoke(it: CreateVehicleMutation.Data): Car {
            return it.createVehicle!!.vehicle!!.fragments.vehicleFragment.toCar()
        }
    }
}
