/*
 * Supplies a DriveDetailsAdapter to the injection graph. Each get call takes a view factory from
 * the injected provider, passes it to BookModule.createBookPresenter, and rejects a null result.
 */
package org.lorvalia.android.drive.book.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.lorvalia.android.drive.book.DriveDetailsAdapter;
import org.lorvalia.android.drive.book.viewFactory.ExpandedDriveViewFactory;

public final class BookProvideFactory implements Factory<DriveDetailsAdapter> {
  private final BookModule module;

  private final Provider<ExpandedDriveViewFactory> viewFactoryProvider;

  public BookProvideFactory(
      BookModule module, Provider<ExpandedDriveViewFactory> viewFactoryProvider) {
    // The asserts only run when assertions are enabled. Otherwise a null argument is stored and
    // only fails later, inside get.
    assert module != null;
    this.module = module;
    assert viewFactoryProvider != null;
    this.viewFactoryProvider = viewFactoryProvider;
  }

  @Override
  public DriveDetailsAdapter get() {
    // The provider is asked on every call, so whether the view factory is shared is up to that
    // provider. A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.createBookPresenter(viewFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DriveDetailsAdapter> create(
      BookModule module, Provider<ExpandedDriveViewFactory> viewFactoryProvider) {
    return new BookProvideFactory(module, viewFactoryProvider);
  }
}
