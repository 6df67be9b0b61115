/*
 * Fills the injectable fields of an already-created HomeActivity from four providers: its
 * presenter, chat icon presenter, verification reminder task and analytics tracker. injectMembers
 * and injectHomeActivity behave the same, and the static create method builds the injector from
 * the providers.
 */
package org.lorvalia.android.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.analytics.VerificationReminderTask;
import org.lorvalia.android.chat.ChatIconPresenter;

public final class HomeActivityMembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<HomeActivityPresenter> presenterProvider;
  private final Provider<ChatIconPresenter> chatIconPresenterProvider;
  private final Provider<VerificationReminderTask> verificationReminderTaskProvider;
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  @Override
  public void injectMembers(HomeActivity instance) {
    injectHomeActivity(instance);
  }

  public HomeActivityMembersInjector(
      Provider<HomeActivityPresenter> presenterProvider,
      Provider<ChatIconPresenter> chatIconPresenterProvider,
      Provider<VerificationReminderTask> verificationReminderTaskProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    // These asserts run only with assertions enabled; without them a null provider stays hidden
    // until injectHomeActivity calls it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert chatIconPresenterProvider != null;
    this.chatIconPresenterProvider = chatIconPresenterProvider;
    assert verificationReminderTaskProvider != null;
    this.verificationReminderTaskProvider = verificationReminderTaskProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<HomeActivityPresenter> presenterProvider,
      Provider<ChatIconPresenter> chatIconPresenterProvider,
      Provider<VerificationReminderTask> verificationReminderTaskProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new HomeActivityMembersInjector(
        presenterProvider,
        chatIconPresenterProvider,
        verificationReminderTaskProvider,
        analyticsTrackerProvider);
  }

  /**
   * Each call asks every provider once and assigns the results straight to the activity's fields,
   * so those fields cannot be private. Two field names differ from their providers:
   * phoneVerificationReminderTask comes from verificationReminderTaskProvider, and eventTracker
   * from analyticsTrackerProvider.
   */
  public void injectHomeActivity(HomeActivity instance) {
    // A null activity is rejected before any provider is called, so no dependency is created for a
    // failed injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.chatIconPresenter = chatIconPresenterProvider.get();
    instance.phoneVerificationReminderTask = verificationReminderTaskProvider.get();
    instance.eventTracker = analyticsTrackerProvider.get();
  }
}
