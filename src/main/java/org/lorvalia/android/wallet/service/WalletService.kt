/*
 * Wraps the wallet's GraphQL queries and mutations so that each call returns an RxJava Single of
 * Result carrying a wallet model. Every public method follows the same steps. It builds an Apollo
 * operation and turns it into an Observable with Rx2Apollo. The stream then passes through
 * apolloToResult, then one or more mapResult steps that pull the payload out of the response data
 * and convert it, then errorHandler.mapBackendErrors, and finally firstOrError, so the caller gets
 * only the first emission. The methods share only the two injected collaborators and need no call
 * order, except that the Paytm calls chain: the reference from sendPaytmOtp feeds verifyPaytmOtp,
 * whose PaytmAccount feeds topUpPaytm.
 */
package org.lorvalia.android.wallet.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.common.extension.reportException
import org.lorvalia.android.common.extension.toAccount
import org.lorvalia.android.common.extension.toBankAccountUnion
import org.lorvalia.android.common.extension.toBankName
import org.lorvalia.android.common.extension.toCurrency
import org.lorvalia.android.common.extension.toMoney
import org.lorvalia.android.common.extension.toPayPackage
import org.lorvalia.android.common.extension.toTypePayPackageType
import org.lorvalia.android.common.extension.toPaytmAccount
import org.lorvalia.android.common.extension.toStripeAccount
import org.lorvalia.android.common.extension.toTopUpPaytmResponse
import org.lorvalia.android.common.extension.toTransactionGroup
import org.lorvalia.android.common.extension.toWalletCurrency
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.wallet.AccountQuery
import org.lorvalia.android.wallet.BanksQuery
import org.lorvalia.android.wallet.CreateBankAccountMutation
import org.lorvalia.android.wallet.DeleteBankAccountMutation
import org.lorvalia.android.wallet.PaymentMethodsQuery
import org.lorvalia.android.wallet.PromoCodeMutation
import org.lorvalia.android.wallet.SendPaytmOtpMutation
import org.lorvalia.android.wallet.StripeTokenMutation
import org.lorvalia.android.wallet.TopUpMutation
import org.lorvalia.android.wallet.TopUpPackagesQuery
import org.lorvalia.android.wallet.TopUpPaytmMutation
import org.lorvalia.android.wallet.TransactionHistoryQuery
import org.lorvalia.android.wallet.UpdateBankAccountMutation
import org.lorvalia.android.wallet.VerifyPaytmOtpMutation
import org.lorvalia.android.wallet.WalletQuery
import org.lorvalia.android.wallet.WithdrawMutation
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.model.BankAccount
import org.lorvalia.android.wallet.model.BankName
import org.lorvalia.android.wallet.model.Currency
import org.lorvalia.android.wallet.model.PayPackage
import org.lorvalia.android.wallet.model.PayPackageType
import org.lorvalia.android.wallet.model.PaytmAccount
import org.lorvalia.android.wallet.model.StripeAccount
import org.lorvalia.android.wallet.model.TopUpPaytmResponse
import org.lorvalia.android.wallet.model.TransactionGroup
import org.lorvalia.android.wallet.model.Wallet

/**
 * Holds no mutable state of its own, so its methods can be called in any order and more than once;
 * each call starts a new Apollo operation.
 */
class WalletService(
    private val apolloClient: ApolloClient,
    private val errorHandler: ErrorMapper
) : Marker {

    /**
     * Uses two mapResult steps. The first unwraps defaultWallet down to its wallet fragment, and a
     * null defaultWallet throws NullPointerException inside that lambda. The second builds the
     * Wallet, converting currency with toWalletCurrency and both balance and promoBalance through
     * their money fragments with toMoney.
     */
    fun getWallet(): Single<Result<Wallet>> {
        return Rx2Apollo.from(apolloClient.query(WalletQuery.builder().build()))
            .compose(apolloToResult())
            .compose(mapResult { it.defaultWallet!!.fragments.walletFragment })
            .compose(mapResult {
                Wallet(
                    id = it.id,
                    currency = it.currency.toWalletCurrency(),
                    balance = it.balance.fragments.moneyFragment.toMoney(),
                    promoBalance = it.promoBalance.fragments.moneyFragment.toMoney()
                )
            })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * A null transactionGroups list still throws through the !!, because that dereference is
     * outside the try block.
     */
    fun getTransactionGroups(): Single<Result<List<TransactionGroup>>> {
        return Rx2Apollo.from(apolloClient.query(TransactionHistoryQuery.builder().build()))
            .compose(apolloToResult())
            .compose(mapResult {
                // Groups that fail to convert are reported and skipped
                it.transactionGroups!!.mapNotNull {
                    // Only the conversion of a single group is guarded, so one bad group cannot
                    // fail the whole list. For example, five groups with one that throws yields a
                    // list of four.
                    try {
                        it.fragments().transactionFragment().toTransactionGroup()
                    } catch (e: Exception) {
                        reportException(e)
                        // Returning null here is what makes mapNotNull leave this group out of the
                        // result.
                        null
                    }
                }
            })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Yields the id of the transaction group that the usePromoCode mutation returns, not the promo
     * code itself.
     */
    fun applyPromoCode(promoCode: String): Single<Result<String>> {
        return Rx2Apollo.from(apolloClient.mutate(PromoCodeMutation.builder().setPromoCode(promoCode).build()))
            .compose(apolloToResult())
            .compose(mapResult { it.usePromoCode!!.transactionGroup.id })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * The token is sent as the card token. Both createStripeAccount and its stripeAccount must be
     * non-null, or the !! throws before toStripeAccount runs.
     */
    fun createStripeAccount(token: String): Single<Result<StripeAccount>> {
        return Rx2Apollo.from(apolloClient.mutate(StripeTokenMutation.builder().cardToken(token).build()))
            .compose(apolloToResult())
            .compose(mapResult { it.createStripeAccount!!.stripeAccount!!.fragments.stripeFragment })
            .compose(mapResult { it.toStripeAccount() })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * The amount goes to amountCents unchanged, so callers pass cents, for example 500 for 5.00.
     * The empty mapResult lambda discards the response data and yields Unit.
     */
    fun topUpAccount(accountId: String, amount: Int): Single<Result<Unit>> {
        return Rx2Apollo.from(apolloClient.mutate(TopUpMutation.builder().accountId(accountId).amountCents(amount).build()))
            .compose(apolloToResult())
            .compose(mapResult { })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Returns the id that the server echoes back on the deleted account, which requires both
     * deleteAccount and account in the response.
     */
    fun deleteAccount(id: String): Single<Result<String>> {
        return Rx2Apollo.from(apolloClient.mutate(DeleteBankAccountMutation.builder().setId(id).build()))
            .compose(apolloToResult())
            .compose(mapResult { it.deleteAccount!!.account!!.id })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * The amount is passed in cents, as in topUpAccount. The result is the id of the transaction
     * group inside the withdrawal fragment, not a new account or balance.
     */
    fun withdraw(accountId: String, amount: Int): Single<Result<String>> {
        return Rx2Apollo.from(apolloClient.mutate(WithdrawMutation.builder().setAccountId(accountId).setAmountCents(amount).build()))
            .compose(apolloToResult())
            .compose(mapResult { it.withdrawal!!.fragments.withdrawFragment.transactionGroup.id })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * The inner it shadows the outer response data and refers to each bank, which is converted
     * through its bank name fragment. A null banks list throws.
     */
    fun getBankNames(): Single<Result<List<BankName>>> {
        return Rx2Apollo.from(apolloClient.query(BanksQuery.builder().build()))
            .compose(apolloToResult())
            .compose(mapResult { it.banks()!!.map { it.fragments().bankNameFragment().toBankName() } })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * accountNumber, holderName and bankName are always set on the builder, while the optional
     * fields below are set only when present.
     */
    fun addBankAccount(currency: Currency, bankAccount: BankAccount): Single<Result<BankAccount>> {
        val builder = CreateBankAccountMutation.builder()
            .type(currency.toCurrency())
            .accountNumber(bankAccount.accountNumber)
            .holderName(bankAccount.holderName)
            .bankName(bankAccount.bankName)

        // Each optional value reaches its setter only when non-null. addressLine and cityName go
        // to homeAddress and homeCity, so those input names differ from the model's.
        bankAccount.bankCode?.let { builder.bankCode(it) }
        bankAccount.ifscCode?.let { builder.ifscCode(it) }
        bankAccount.swiftCode?.let { builder.swiftCode(it) }
        bankAccount.zipCode?.let { builder.zipCode(it) }
        bankAccount.addressLine?.let { builder.homeAddress(it) }
        bankAccount.cityName?.let { builder.homeCity(it) }

        return Rx2Apollo.from(apolloClient.mutate(builder.build()))
            .compose(apolloToResult())
            .compose(mapResult {
                // Both createBankAccount and bankAccount must be non-null. The fragment is
                // converted with toBankAccountUnion, which is what lets the method return a
                // BankAccount for the currency given.
                it.createBankAccount()!!
                    .bankAccount()!!
                    .fragments()
                    .bankAccountFragment()
                    .toBankAccountUnion()
            })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Uses the shared account query with type PAY_IN. Each element is dereferenced with !!, so a
     * single null entry in the accounts list throws rather than being skipped.
     */
    fun getPayInAccounts(): Single<Result<List<Account>>> {
        return Rx2Apollo.from(apolloClient.query(buildAccountQuery("PAY_IN")))
            .compose(apolloToResult())
            .compose(mapResult { it.accounts!!.map { it!!.toAccount() } })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Same as getPayInAccounts but with type PAY_OUT, with the same handling of a null list or a
     * null element.
     */
    fun getPayOutAccounts(): Single<Result<List<Account>>> {
        return Rx2Apollo.from(apolloClient.query(buildAccountQuery("PAY_OUT")))
            .compose(apolloToResult())
            .compose(mapResult { it.accounts!!.map { it!!.toAccount() } })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Only the first element is used. An empty accounts list throws IndexOutOfBoundsException, and
     * the cast throws ClassCastException if toAccount returns an Account that is not a
     * PaytmAccount.
     */
    fun getPaytmAccount(): Single<Result<PaytmAccount>> {
        return Rx2Apollo.from(apolloClient.query(buildAccountQuery("PAYTM")))
            .compose(apolloToResult())
            .compose(mapResult { it.accounts!![0].toAccount() as PaytmAccount })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Shared by the three account getters, where the type string alone chooses which accounts the
     * server returns.
     */
    private fun buildAccountQuery(type: String) = AccountQuery.builder().type(type).build()

    /**
     * The model PayPackageType is converted with toTypePayPackageType before being set on the
     * query, and each package fragment is mapped with toPayPackage.
     */
    fun getPayPackages(type: PayPackageType): Single<Result<List<PayPackage>>> {
        return Rx2Apollo.from(apolloClient.query(TopUpPackagesQuery.builder().setType(type.toTypePayPackageType()).build()))
            .compose(apolloToResult())
            .compose(mapResult { it.packages!!.map { it.fragments.payPackageFragment.toPayPackage() } })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Uses PaymentMethodsQuery rather than buildAccountQuery, so the PAY_IN type string is set
     * here directly. The result is the account type string of each payment method.
     */
    fun getPayInMethods(): Single<Result<List<String>>> {
        return Rx2Apollo.from(apolloClient.query(PaymentMethodsQuery.builder().setType("PAY_IN").build()))
            .compose(apolloToResult())
            .compose(mapResult { it.paymentMethods!!.map(PaymentMethodsQuery.PaymentMethod2::getAccountType) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Mirrors getPayInMethods with type PAY_OUT, and a null paymentMethods list throws in the same
     * way.
     */
    fun getPayOutMethods(): Single<Result<List<String>>> {
        return Rx2Apollo.from(apolloClient.query(PaymentMethodsQuery.builder().setType("PAY_OUT").build()))
            .compose(apolloToResult())
            .compose(mapResult { it.paymentMethods!!.map(PaymentMethodsQuery.PaymentMethod2::getAccountType) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * The returned reference is the value that verifyPaytmOtp expects as its reference argument,
     * together with the code the user receives.
     */
    fun sendPaytmOtp(email: String, phoneNumber: String): Single<Result<String>> {
        return Rx2Apollo.from(apolloClient.mutate(
            SendPaytmOtpMutation.builder().setEmail(email).setPhoneNumber(phoneNumber).build()
        ))
            .compose(apolloToResult())
            .compose(mapResult { it.sendPaytmOtp!!.reference })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * The user's smsCode is sent as otp, and the resulting PaytmAccount is what topUpPaytm takes
     * as its account.
     */
    fun verifyPaytmOtp(reference: String, smsCode: String): Single<Result<PaytmAccount>> {
        return Rx2Apollo.from(apolloClient.mutate(
            VerifyPaytmOtpMutation.builder().setOtp(smsCode).setReference(reference).build()
        ))
            .compose(apolloToResult())
            .compose(mapResult { it.verifyPaytmOtp!!.paytmAccount.fragments.paytmFragment.toPaytmAccount() })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Only account.id is sent from the account. The amount is in cents, and the whole topUpPaytm
     * payload is converted with toTopUpPaytmResponse.
     */
    fun topUpPaytm(account: PaytmAccount, amount: Int): Single<Result<TopUpPaytmResponse>> {
        return Rx2Apollo.from(apolloClient.mutate(TopUpPaytmMutation.builder().setAccountId(account.id).setAmountCents(amount).build()))
            .compose(apolloToResult())
            .compose(mapResult { data -> data.topUpPaytm!!.toTopUpPaytmResponse() })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Builds the same fields as addBankAccount plus id, which identifies the existing account to
     * change, so bankAccount.id must refer to an account the server knows.
     */
    fun updateBankAccount(currency: Currency, bankAccount: BankAccount): Single<Result<BankAccount>> {
        val builder = UpdateBankAccountMutation.builder()
            .type(currency.toCurrency())
            .accountNumber(bankAccount.accountNumber)
            .id(bankAccount.id)
            .holderName(bankAccount.holderName)
            .bankName(bankAccount.bankName)

        // Optional fields follow the same rule as in addBankAccount: a null value is never passed
        // to its setter.
        bankAccount.bankCode?.let { builder.bankCode(it) }
        bankAccount.ifscCode?.let { builder.ifscCode(it) }
        bankAccount.swiftCode?.let { builder.swiftCode(it) }
        bankAccount.zipCode?.let { builder.zipCode(it) }
        bankAccount.addressLine?.let { builder.homeAddress(it) }
        bankAccount.cityName?.let { builder.homeCity(it) }

        // Unwraps updateBankAccount the same way addBankAccount unwraps createBankAccount, so both
        // methods return the server's view of the account through toBankAccountUnion.
        return Rx2Apollo.from(apolloClient.mutate(builder.build()))
            .compose(apolloToResult())
            .compose(mapResult { it.updateBankAccount()!!.bankAccount()!!.fragments().bankAccountFragment().toBankAccountUnion() })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }
}
