/*
 * Builds the object graph that injects a TransactionSummaryActivity with a
 * TransactionSummaryPresenter. The builder must receive an AppComponent before build(). After
 * that, initialize() creates the presenter provider and then the activity members injector that
 * depends on it, and inject() only delegates to that injector.
 */
package org.lorvalia.android.wallet.di;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.wallet.TransactionSummaryActivity;
import org.lorvalia.android.wallet.TransactionSummaryActivityMembersInjector;
import org.lorvalia.android.wallet.TransactionSummaryPresenter;
import org.lorvalia.android.wallet.TransactionSummaryPresenterFactory;

@SuppressWarnings("all")
public final class DaggerTransactionSummaryComponent
    implements TransactionSummaryInjector {
  private Provider<TransactionSummaryPresenter> presenterProvider;

  private MembersInjector<TransactionSummaryActivity> transactionSummaryActivityMembersInjector;

  private DaggerTransactionSummaryComponent(DaggerTransactionSummaryComponentBuilder builder) {
    // The assert runs only when assertions are enabled; the private constructor is reached only
    // through build(), which passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static DaggerTransactionSummaryComponentBuilder builder() {
    return new DaggerTransactionSummaryComponentBuilder();
  }

  private void initialize(final DaggerTransactionSummaryComponentBuilder builder) {

    // The presenter gets a no-op members injector, so nothing is injected into its fields after
    // construction. This provider must exist before the activity injector is created from it.
    this.presenterProvider =
        TransactionSummaryPresenterFactory.create(
            MembersInjectors.<TransactionSummaryPresenter>noOp());

    this.transactionSummaryActivityMembersInjector =
        TransactionSummaryActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(TransactionSummaryActivity activity) {
    transactionSummaryActivityMembersInjector.injectMembers(activity);
  }

  public static final class DaggerTransactionSummaryComponentBuilder {
    private AppComponent applicationComponent;

    private DaggerTransactionSummaryComponentBuilder() {}

    public TransactionSummaryInjector build() {
      // Fails with the AppComponent canonical class name plus " must be set" when
      // setApplicationComponent was never called.
      if (applicationComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTransactionSummaryComponent(this);
    }

    public DaggerTransactionSummaryComponentBuilder setApplicationComponent(AppComponent applicationComponent) {
      // A null AppComponent is rejected here, at set time, rather than later in build().
      this.applicationComponent = dagger.internal.Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
