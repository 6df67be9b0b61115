/*
 * Fills the four injectable fields of a DriveDetailsFragment from Dagger providers: its presenter,
 * chat icon presenter, pager adapter and dismiss bottom sheet. The constructor, or the static
 * create method, captures one provider per field. Later, injectMembers or injectPresenter asks
 * each provider for a value and writes it straight into the fragment's fields, so those fields
 * must be visible to this package.
 */
package org.lorvalia.android.drive.book;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.chat.ChatIconPresenter;
import org.lorvalia.android.common.ui.dialog.dismiss.DismissBottomSheet;

public final class DriveDetailsMembersInjector implements MembersInjector<DriveDetailsFragment> {
  private final Provider<DriveDetailsPresenter> driveDetailsPresenterProvider;

  private final Provider<ChatIconPresenter> chatIconPresenterProvider;

  private final Provider<DriveDetailsAdapter> driveDetailsAdapterProvider;

  private final Provider<DismissBottomSheet> dismissDialogHandlerProvider;

  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled. Otherwise a
   * null provider is stored, and the first injection that calls get on it fails with a
   * NullPointerException.
   */
  public DriveDetailsMembersInjector(
      Provider<DriveDetailsPresenter> driveDetailsPresenterProvider,
      Provider<ChatIconPresenter> chatIconPresenterProvider,
      Provider<DriveDetailsAdapter> driveDetailsAdapterProvider,
      Provider<DismissBottomSheet> dismissDialogHandlerProvider) {
    assert driveDetailsPresenterProvider != null;
    this.driveDetailsPresenterProvider = driveDetailsPresenterProvider;
    assert chatIconPresenterProvider != null;
    this.chatIconPresenterProvider = chatIconPresenterProvider;
    assert driveDetailsAdapterProvider != null;
    this.driveDetailsAdapterProvider = driveDetailsAdapterProvider;
    assert dismissDialogHandlerProvider != null;
    this.dismissDialogHandlerProvider = dismissDialogHandlerProvider;
  }

  @Override
  public void injectMembers(DriveDetailsFragment instance) {
    // A null fragment is rejected before any provider is asked for a value, so no provider is
    // touched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order they are declared, with one get call per provider per injection.
    // Injecting the same fragment again overwrites every field with whatever the providers return
    // on that call.
    instance.presenter = driveDetailsPresenterProvider.get();
    instance.chatIconPresenter = chatIconPresenterProvider.get();
    // driveDetailsAdapterProvider yields the DriveDetailsAdapter stored in expandedPagerAdapter.
    instance.expandedPagerAdapter = driveDetailsAdapterProvider.get();
    instance.dismissBottomSheetDialog = dismissDialogHandlerProvider.get();
  }

  /**
   * Static entry point that gives the same result as the constructor but returns only the
   * MembersInjector interface.
   */
  public static MembersInjector<DriveDetailsFragment> create(
      Provider<DriveDetailsPresenter> driveDetailsPresenterProvider,
      Provider<ChatIconPresenter> chatIconPresenterProvider,
      Provider<DriveDetailsAdapter> driveDetailsAdapterProvider,
      Provider<DismissBottomSheet> dismissDialogHandlerProvider) {
    return new DriveDetailsMembersInjector(
        driveDetailsPresenterProvider,
        chatIconPresenterProvider,
        driveDetailsAdapterProvider,
        dismissDialogHandlerProvider);
  }

  /**
   * Sets the same four fields in the same order as injectMembers, with the same null check, so
   * either method leaves the fragment in the same state.
   */
  public void injectPresenter(DriveDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = driveDetailsPresenterProvider.get();
    instance.chatIconPresenter = chatIconPresenterProvider.get();
    instance.expandedPagerAdapter = driveDetailsAdapterProvider.get();
    instance.dismissBottomSheetDialog = dismissDialogHandlerProvider.get();
  }
}
