/*
 * Creates a LogoutManager from ten providers. create and the public constructor only store them.
 * get() then calls each provider's get() in parameter order and passes the results to a new
 * LogoutManager, so nothing is fetched until get() runs. Each call produces a separate
 * LogoutManager built from freshly requested dependencies. In DaggerAccountComponent, this factory
 * is logoutManagerProvider, which feeds AccountPresenterFactory.
 */
package org.lorvalia.android.settings.account.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.auth.LayerAuthManager;
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.feed.TripFeedRepository;
import org.lorvalia.android.network.AuthenticationManager;
import org.lorvalia.android.notifications.service.PushNotificationStore;
import org.lorvalia.android.referral.ReferralRepository;
import org.lorvalia.android.settings.car.data.CarRepository;
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class AccountDataFactory implements Factory<LogoutManager> {

  /**
   * Set once in the constructor. The field order matches the parameter order of both the
   * constructor and LogoutManager, and get() relies on that order.
   */
  private final Provider<AuthenticationManager> authenticationManagerProvider;
  private final Provider<UserSessionManager> userSessionManagerProvider;
  private final Provider<PushNotificationStore> pushNotificationStoreProvider;
  private final Provider<CarRepository> carRepositoryProvider;
  private final Provider<HistoryRepository> historyRepositoryProvider;
  private final Provider<TripFeedRepository> tripFeedRepositoryProvider;
  private final Provider<WalletRepository> walletRepositoryProvider;
  private final Provider<FavoritePlaceRepository> favoritePlaceRepositoryProvider;
  private final Provider<LayerAuthManager> layerAuthManagerProvider;
  private final Provider<ReferralRepository> referralRepositoryProvider;

  public AccountDataFactory(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<PushNotificationStore> pushNotificationStoreProvider,
      Provider<CarRepository> carRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<TripFeedRepository> tripFeedRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<FavoritePlaceRepository> favoritePlaceRepositoryProvider,
      Provider<LayerAuthManager> layerAuthManagerProvider,
      Provider<ReferralRepository> referralRepositoryProvider) {
    // These asserts check only when assertions are enabled. Without them, a null provider is
    // stored and the failure appears as a NullPointerException at the first get().
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert pushNotificationStoreProvider != null;
    this.pushNotificationStoreProvider = pushNotificationStoreProvider;
    assert carRepositoryProvider != null;
    this.carRepositoryProvider = carRepositoryProvider;
    assert historyRepositoryProvider != null;
    this.historyRepositoryProvider = historyRepositoryProvider;
    assert tripFeedRepositoryProvider != null;
    this.tripFeedRepositoryProvider = tripFeedRepositoryProvider;
    assert walletRepositoryProvider != null;
    this.walletRepositoryProvider = walletRepositoryProvider;
    assert favoritePlaceRepositoryProvider != null;
    this.favoritePlaceRepositoryProvider = favoritePlaceRepositoryProvider;
    assert layerAuthManagerProvider != null;
    this.layerAuthManagerProvider = layerAuthManagerProvider;
    assert referralRepositoryProvider != null;
    this.referralRepositoryProvider = referralRepositoryProvider;
  }

  @Override
  public LogoutManager get() {
    // Java evaluates the arguments left to right, so authenticationManagerProvider.get() runs
    // first and referralRepositoryProvider.get() runs last. If any of them throws, the providers
    // after it are not called and no LogoutManager is created.
    return new LogoutManager(
        authenticationManagerProvider.get(),
        userSessionManagerProvider.get(),
        pushNotificationStoreProvider.get(),
        carRepositoryProvider.get(),
        historyRepositoryProvider.get(),
        tripFeedRepositoryProvider.get(),
        walletRepositoryProvider.get(),
        favoritePlaceRepositoryProvider.get(),
        layerAuthManagerProvider.get(),
        referralRepositoryProvider.get());
  }

  /**
   * The same result as calling the constructor, but returned as a Factory. This is the entry point
   * DaggerAccountComponent uses.
   */
  public static Factory<LogoutManager> create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<PushNotificationStore> pushNotificationStoreProvider,
      Provider<CarRepository> carRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<TripFeedRepository> tripFeedRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<FavoritePlaceRepository> favoritePlaceRepositoryProvider,
      Provider<LayerAuthManager> layerAuthManagerProvider,
      Provider<ReferralRepository> referralRepositoryProvider) {
    return new AccountDataFactory(
        authenticationManagerProvider,
        userSessionManagerProvider,
        pushNotificationStoreProvider,
        carRepositoryProvider,
        historyRepositoryProvider,
        tripFeedRepositoryProvider,
        walletRepositoryProvider,
        favoritePlaceRepositoryProvider,
        layerAuthManagerProvider,
        referralRepositoryProvider);
  }
}
