/*
 * Builds a TripRepository from a DriveService, a PushNotificationStore and a StateRelay, then runs
 * member injection on it. Each get() asks all three providers anew, so those providers decide
 * whether repositories share anything.
 */
package org.lorvalia.android.common.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.notifications.service.PushNotificationStore;

public final class DriveRepositoryFactory implements Factory<TripRepository> {
  private final MembersInjector<TripRepository> membersInjector;

  private final Provider<DriveService> driveServiceProvider;

  private final Provider<PushNotificationStore> notificationsServiceProvider;

  /**
   * If this provider is DefaultRepositoryFactory itself, each TripRepository gets its own new
   * StateRelay, because that get() calls new every time. A relay is shared with other repositories
   * only when the provider returns one instance.
   */
  private final Provider<StateRelay> stateRelayProvider;

  public DriveRepositoryFactory(
      MembersInjector<TripRepository> membersInjector,
      Provider<DriveService> driveServiceProvider,
      Provider<PushNotificationStore> notificationsServiceProvider,
      Provider<StateRelay> stateRelayProvider) {
    // These checks are assert statements, so they run only when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert driveServiceProvider != null;
    this.driveServiceProvider = driveServiceProvider;
    assert notificationsServiceProvider != null;
    this.notificationsServiceProvider = notificationsServiceProvider;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
  }

  @Override
  public TripRepository get() {
    // Arguments reach the TripRepository constructor in the order service, notification store,
    // relay, and member injection runs only after the constructor returns.
    return MembersInjectors.injectMembers(membersInjector, new TripRepository(
        driveServiceProvider.get(), notificationsServiceProvider.get(), stateRelayProvider.get()));
  }

  public static Factory<TripRepository> create(
      MembersInjector<TripRepository> membersInjector,
      Provider<DriveService> driveServiceProvider,
      Provider<PushNotificationStore> notificationsServiceProvider,
      Provider<StateRelay> stateRelayProvider) {
    return new DriveRepositoryFactory(membersInjector, driveServiceProvider, notificationsServiceProvider, stateRelayProvider);
  }
}
