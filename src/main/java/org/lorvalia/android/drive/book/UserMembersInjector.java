/*
 * Supplies the expandableAdapter field of an ExpandedCardsListDialogFragment from a
 * DriveDetailsAdapter provider. injectMembers and injectUser both null-check the fragment and then
 * assign one provider result.
 */
package org.lorvalia.android.drive.book;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserMembersInjector implements MembersInjector<ExpandedCardsListDialogFragment> {
  private final Provider<DriveDetailsAdapter> driveDetailsAdapterProvider;

  /**
   * The assert catches a null provider only when assertions are enabled; otherwise the failure
   * appears at the first injection.
   */
  public UserMembersInjector(Provider<DriveDetailsAdapter> driveDetailsAdapterProvider) {
    assert driveDetailsAdapterProvider != null;
    this.driveDetailsAdapterProvider = driveDetailsAdapterProvider;
  }

  @Override
  public void injectMembers(ExpandedCardsListDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.expandableAdapter = driveDetailsAdapterProvider.get();
  }

  public static MembersInjector<ExpandedCardsListDialogFragment> create(
      Provider<DriveDetailsAdapter> driveDetailsAdapterProvider) {
    return new UserMembersInjector(driveDetailsAdapterProvider);
  }

  /**
   * Same effect as injectMembers: a null fragment throws NullPointerException, and otherwise
   * expandableAdapter receives the result of another get call.
   */
  public void injectUser(ExpandedCardsListDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.expandableAdapter = driveDetailsAdapterProvider.get();
  }
}
