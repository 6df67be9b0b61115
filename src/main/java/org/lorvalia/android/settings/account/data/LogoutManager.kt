/*
 * Signs the user out by clearing the auth token and user session, then asking each user-specific
 * store to reset or clear: car, history, trip feed, wallet, favorite places, the Layer client,
 * push notifications and referrals. Every collaborator arrives through the constructor, and logout
 * calls each of them exactly once.
 */
package org.lorvalia.android.settings.account.data

import org.lorvalia.android.common.auth.LayerAuthManager
import org.lorvalia.android.common.repository.HistoryRepository
import org.lorvalia.android.common.repository.WalletRepository
import org.lorvalia.android.feed.TripFeedRepository
import org.lorvalia.android.network.AuthenticationManager
import org.lorvalia.android.notifications.service.PushNotificationStore
import org.lorvalia.android.referral.ReferralRepository
import org.lorvalia.android.settings.car.data.CarRepository
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository
import org.lorvalia.android.user.di.UserSessionManager

class LogoutManager(
  private val authenticationManager: AuthenticationManager,
  private val userService: UserSessionManager,
  private val notificationService: PushNotificationStore,
  private val carRepository: CarRepository,
  private val historyRepository: HistoryRepository,
  private val tripFeedRepository: TripFeedRepository,
  private val walletRepository: WalletRepository,
  private val placesRepository: FavoritePlaceRepository,
  private val rxLayerClient: LayerAuthManager,
  private val referralManager: ReferralRepository
) {

  fun logout() {
    // These calls run strictly in this order with no error handling, so an exception from one step
    // leaves every later store untouched.
    authenticationManager.clearAuthToken()
    userService.logout()
    carRepository.reset()
    historyRepository.reset()
    tripFeedRepository.reset()
    walletRepository.reset()
    placesRepository.reset()
    rxLayerClient.reset()
    notificationService.clearAll()
    referralManager.clear()
  }
}
