/*
 * Creates an ActualWalletPresenter for Dagger in two stages. First the constructor receives a
 * wallet repository, a transaction groups repository and a scheduler, each taken from its
 * provider. Then the finished instance is passed through a members injector for further injection.
 * Every get call builds a new presenter; the factory keeps only the providers and the injector it
 * was given.
 */
package org.lorvalia.android.wallet;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.WalletRepository;

public final class WalletPresenterFactory implements Factory<ActualWalletPresenter> {
    private final MembersInjector<ActualWalletPresenter> membersInjector;
    private final Provider<WalletRepository> walletRepository;
    private final Provider<TransactionGroupsRepository> transactionRepository;
    private final Provider<Scheduler> scheduler;

    public WalletPresenterFactory(MembersInjector<ActualWalletPresenter> membersInjector, Provider<WalletRepository> walletRepository, Provider<TransactionGroupsRepository> transactionRepository, Provider<Scheduler> scheduler) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert walletRepository != null;
        this.walletRepository = walletRepository;
        assert transactionRepository != null;
        this.transactionRepository = transactionRepository;
        assert scheduler != null;
        this.scheduler = scheduler;
    }

    @Override
    public ActualWalletPresenter get() {
        // Construction has to come first, because the members injector works on an existing
        // instance. The injected presenter is what get returns.
        return MembersInjectors.injectMembers(membersInjector, new ActualWalletPresenter(walletRepository.get(), transactionRepository.get(), scheduler.get()));
    }

    /**
     * Static entry point that forwards its four arguments to the constructor.
     */
    public static Factory<ActualWalletPresenter> create(MembersInjector<ActualWalletPresenter> membersInjector, Provider<WalletRepository> walletRepository, Provider<TransactionGroupsRepository> transactionRepository, Provider<Scheduler> scheduler) {
        return new WalletPresenterFactory(membersInjector, walletRepository, transactionRepository, scheduler);
    }
}
