/*
 * Sets a HistoryActivity's presenter field from a Provider of HistoryActivityPresenter. create()
 * or the constructor stores the provider, and injectMembers forwards to injectPresenter, which
 * rejects a null activity with a NullPointerException before it asks the provider for anything.
 */
package org.lorvalia.android.history;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.home.HistoryActivityPresenter;

public final class HistoryActivityMembersInjector implements MembersInjector<HistoryActivity> {
  private final Provider<HistoryActivityPresenter> presenterProvider;

  @Override public void injectMembers(HistoryActivity instance) {
    injectPresenter(instance);
  }

  public HistoryActivityMembersInjector(Provider<HistoryActivityPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HistoryActivity> create(
      Provider<HistoryActivityPresenter> presenterProvider) {  
      return new HistoryActivityMembersInjector(presenterProvider);
  }

  public void injectPresenter(HistoryActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so each activity receives whatever the provider returns at
    // that moment.
    instance.presenter = presenterProvider.get();
  }
}
