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

/**
 * Creates a new LogoutManager on every get and never holds or reuses one itself.
 */
public final class AccountDataFactory implements Factory<LogoutManager> {

  private final Provider<AuthenticationManager> networkProvider;
  private final Provider<UserSessionManager> userProvider;
  private final Provider<PushNotificationStore> notificationsServiceProvider;
  private final Provider<CarRepository> carDataProvider;
  private final Provider<HistoryRepository> repositoryProvider;
  private final Provider<TripFeedRepository> feedProvider;
  private final Provider<WalletRepository> repositoryHolderProvider;
  private final Provider<FavoritePlaceRepository> placesDataProvider;
  private final Provider<LayerAuthManager> configProvider;
  private final Provider<ReferralRepository> referralProvider;

  public AccountDataFactory(
      Provider<AuthenticationManager> networkProvider,
      Provider<UserSessionManager> userProvider,
      Provider<PushNotificationStore> notificationsServiceProvider,
      Provider<CarRepository> carDataProvider,
      Provider<HistoryRepository> repositoryProvider,
      Provider<TripFeedRepository> feedProvider,
      Provider<WalletRepository> repositoryHolderProvider,
      Provider<FavoritePlaceRepository> placesDataProvider,
      Provider<LayerAuthManager> configProvider,
      Provider<ReferralRepository> referralProvider) {
    // These asserts run only when assertions are enabled. Without them, a null provider is stored
    // and then fails with NullPointerException at the first get.
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert notificationsServiceProvider != null;
    this.notificationsServiceProvider = notificationsServiceProvider;
    assert carDataProvider != null;
    this.carDataProvider = carDataProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert feedProvider != null;
    this.feedProvider = feedProvider;
    assert repositoryHolderProvider != null;
    this.repositoryHolderProvider = repositoryHolderProvider;
    assert placesDataProvider != null;
    this.placesDataProvider = placesDataProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert referralProvider != null;
    this.referralProvider = referralProvider;
  }

  /**
   * All ten providers are called in constructor-parameter order before construction. If any of
   * them throws, for example because AppComponent returned null, no LogoutManager is built and the
   * providers that ran earlier have already been called.
   */
  @Override
  public LogoutManager get() {
    return new LogoutManager(
        networkProvider.get(),
        userProvider.get(),
        notificationsServiceProvider.get(),
        carDataProvider.get(),
        repositoryProvider.get(),
        feedProvider.get(),
        repositoryHolderProvider.get(),
        placesDataProvider.get(),
        configProvider.get(),
        referralProvider.get());
  }

  /**
   * This static entry point is equivalent to the constructor, and the argument order is the same.
   */
  public static Factory<LogoutManager> create(
      Provider<AuthenticationManager> networkProvider,
      Provider<UserSessionManager> userProvider,
      Provider<PushNotificationStore> notificationsServiceProvider,
      Provider<CarRepository> carDataProvider,
      Provider<HistoryRepository> repositoryProvider,
      Provider<TripFeedRepository> feedProvider,
      Provider<WalletRepository> repositoryHolderProvider,
      Provider<FavoritePlaceRepository> placesDataProvider,
      Provider<LayerAuthManager> configProvider,
      Provider<ReferralRepository> referralProvider) {
    return new AccountDataFactory(
        networkProvider,
        userProvider,
        notificationsServiceProvider,
        carDataProvider,
        repositoryProvider,
        feedProvider,
        repositoryHolderProvider,
        placesDataProvider,
        configProvider,
        referralProvider);
  }
}
