/*
 * Creates PaytmActivityPresenter instances from four providers: a UserSessionManager, a
 * WalletService, a regex Pattern and a Scheduler. The constructor stores the providers without
 * calling them, so no dependency is resolved until get, and create is a static shortcut to the
 * constructor used by the component wiring.
 */
package org.lorvalia.android.wallet.paytm;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import java.util.regex.Pattern;

import javax.inject.Provider;

import org.lorvalia.android.user.di.UserSessionManager;
import org.lorvalia.android.wallet.service.WalletService;

public final class PaytmActivityPresenterFactory implements Factory<PaytmActivityPresenter> {
  private final MembersInjector<PaytmActivityPresenter> membersInjector;
  private final Provider<UserSessionManager> userSessionManagerProvider;
  private final Provider<WalletService> walletServiceProvider;
  private final Provider<Pattern> patternProvider;
  private final Provider<Scheduler> schedulerProvider;

  public PaytmActivityPresenterFactory(
      MembersInjector<PaytmActivityPresenter> membersInjector,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<WalletService> walletServiceProvider,
      Provider<Pattern> patternProvider,
      Provider<Scheduler> schedulerProvider) {
    // Each assert guards one provider only when assertions are enabled; with them off, a null is
    // stored and the NullPointerException moves to the first get call, after any providers earlier
    // in the argument order have already been called.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert walletServiceProvider != null;
    this.walletServiceProvider = walletServiceProvider;
    assert patternProvider != null;
    this.patternProvider = patternProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call constructs a new presenter, fetching one value from every provider in
   * constructor-argument order: user session, wallet service, pattern, then scheduler. The
   * component supplies a no-op injector.
   */
  @Override
  public PaytmActivityPresenter get() {
    // injectMembers runs the supplied injector on the fresh presenter and returns that same
    // instance, so any field injection happens after the constructor has finished.
    return MembersInjectors.injectMembers(
        membersInjector,
        new PaytmActivityPresenter(
            userSessionManagerProvider.get(),
            walletServiceProvider.get(),
            patternProvider.get(),
            schedulerProvider.get()));
  }

  public static Factory<PaytmActivityPresenter> create(
      MembersInjector<PaytmActivityPresenter> membersInjector,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<WalletService> walletServiceProvider,
      Provider<Pattern> patternProvider,
      Provider<Scheduler> schedulerProvider) {
    return new PaytmActivityPresenterFactory(
        membersInjector,
        userSessionManagerProvider,
        walletServiceProvider,
        patternProvider,
        schedulerProvider);
  }
}
