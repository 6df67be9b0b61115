package org.lorvalia.android.common.ui.dialog.dismiss;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.drive.service.DriveService;

/**
 * Builds a DismissBottomSheetDialogPresenter from a Scheduler and a DriveService, then runs
 * member injection on the result.
 */
public final class DismissBottomSheetDialogPresenterFactory implements Factory<DismissBottomSheetDialogPresenter> {
  private final MembersInjector<DismissBottomSheetDialogPresenter> membersInjector;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<DriveService> driveServiceProvider;

  public DismissBottomSheetDialogPresenterFactory(
      MembersInjector<DismissBottomSheetDialogPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<DriveService> driveServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert driveServiceProvider != null;
    this.driveServiceProvider = driveServiceProvider;
  }

  @Override
  public DismissBottomSheetDialogPresenter get() {
    // Each call asks both providers again. Two presenters share a Scheduler or a DriveService only
    // if those providers hand back the same object.
    return MembersInjectors.injectMembers(membersInjector, new DismissBottomSheetDialogPresenter(
        schedulerProvider.get(), driveServiceProvider.get()));
  }

  public static Factory<DismissBottomSheetDialogPresenter> create(
      MembersInjector<DismissBottomSheetDialogPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<DriveService> driveServiceProvider) {
    return new DismissBottomSheetDialogPresenterFactory(membersInjector, schedulerProvider, driveServiceProvider);
  }
}
