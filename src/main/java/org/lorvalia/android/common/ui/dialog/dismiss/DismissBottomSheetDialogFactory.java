/*
 * Builds a DismissBottomSheet from a Context, a ReasonsAdapter, a Scheduler and a presenter, then
 * runs member injection on the finished sheet. All four values come from providers queried on each
 * get() call, so every sheet is a new object.
 */
package org.lorvalia.android.common.ui.dialog.dismiss;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.ui.dialog.dismiss.injection.ReasonsAdapter;

/**
 * Builds a DismissBottomSheet. Its presenter comes from a separate provider, so the sheet and its
 * presenter each do their own Scheduler lookup.
 */
public final class DismissBottomSheetDialogFactory implements Factory<DismissBottomSheet> {
  /**
   * This injector is applied after construction, so anything it injects into the sheet is not yet
   * set while the DismissBottomSheet constructor runs.
   */
  private final MembersInjector<DismissBottomSheet> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ReasonsAdapter> reasonsAdapterProvider;

  /**
   * This Scheduler goes to the sheet itself. The presenter gets whatever Scheduler its own
   * provider chain yields, which is the same object only if both lookups return one shared
   * instance.
   */
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<DismissBottomSheetDialogPresenter> presenterProvider;

  public DismissBottomSheetDialogFactory(
      MembersInjector<DismissBottomSheet> membersInjector,
      Provider<Context> contextProvider,
      Provider<ReasonsAdapter> reasonsAdapterProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<DismissBottomSheetDialogPresenter> presenterProvider) {
    // Each null check is an assert, so it is evaluated only when assertions are enabled; the
    // assignments always run.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert reasonsAdapterProvider != null;
    this.reasonsAdapterProvider = reasonsAdapterProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public DismissBottomSheet get() {
    // Arguments follow the DismissBottomSheet constructor: context, ReasonsAdapter, Scheduler,
    // presenter. The presenter is built last, after the sheet's own Scheduler has been fetched.
    return MembersInjectors.injectMembers(membersInjector, new DismissBottomSheet(
        contextProvider.get(), reasonsAdapterProvider.get(), schedulerProvider.get(), presenterProvider.get()));
  }

  /**
   * A static entry point that forwards all five providers to the constructor in the same order.
   */
  public static Factory<DismissBottomSheet> create(
      MembersInjector<DismissBottomSheet> membersInjector,
      Provider<Context> contextProvider,
      Provider<ReasonsAdapter> reasonsAdapterProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<DismissBottomSheetDialogPresenter> presenterProvider) {
    return new DismissBottomSheetDialogFactory(membersInjector, contextProvider, reasonsAdapterProvider, schedulerProvider, presenterProvider);
  }
}
