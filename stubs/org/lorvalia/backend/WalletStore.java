// Part of the stand-in for the app's GraphQL backend (see BackendServer): the users' wallets, their
// payment accounts, transactions, promo codes, pay packages, banks and Paytm orders, which
// WalletOperations reads and changes.
package org.lorvalia.backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class WalletStore {

    public static final String STRIPE = "StripeAccount";
    public static final String PAYTM = "PaytmAccount";
    public static final String REGULAR_BANK = "RegularBankAccount";

    private final Map<String, Wallet> wallets = new LinkedHashMap<>();
    private final Map<String, Integer> promoCodes = new LinkedHashMap<>();
    private final Map<String, PaytmOtp> otps = new LinkedHashMap<>();
    private final Map<String, PaytmOrder> orders = new LinkedHashMap<>();
    /** Pay packages: "IN" (top-up amounts) and "OUT" (the withdrawal limits), amounts in cents. */
    public final Map<String, int[]> packages = new LinkedHashMap<>();
    public final List<Bank> banks = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1;
    private final PaytmPaymentPage paymentPage = new PaytmPaymentPage(this);
    /**
     * Whether the card processor and Paytm pay the charges TopUp makes on a saved card or Paytm
     * account. They can't be had here, so a charge answers unpaid (declined); only a test sets this.
     */
    public volatile boolean chargesPaid;

    public WalletStore() {
        packages.put("IN", new int[] {1000, 2000, 5000});
        packages.put("OUT", new int[] {500, 50000});
        banks.add(new Bank("bank-1", "BDO", "PHP", "Banco de Oro"));
        banks.add(new Bank("bank-2", "BPI", "PHP", "Bank of the Philippine Islands"));
    }

    public synchronized Wallet wallet(String userId) {
        Wallet wallet = wallets.get(userId);
        if (wallet == null) {
            wallet = new Wallet("wallet-" + userId);
            wallets.put(userId, wallet);
        }
        return wallet;
    }

    public synchronized void addPromoCode(String code, int amountCents) {
        promoCodes.put(code, amountCents);
    }

    synchronized Integer promoCode(String code) {
        return promoCodes.get(code);
    }

    synchronized String newId(String prefix) {
        return prefix + "-" + nextId++;
    }

    /** Records a transaction and moves the balance (and promo balance) by its amount. */
    public synchronized Transaction book(String userId, String type, String title, String description, int amountCents, boolean promo) {
        Wallet wallet = wallet(userId);
        wallet.balanceCents += amountCents;
        if (promo) {
            wallet.promoCents += amountCents;
        }
        Transaction transaction = new Transaction(newId("transaction"), type, title, description, amountCents, new Date());
        wallet.transactions.add(0, transaction);
        return transaction;
    }

    /** Sends a one-time code to the phone (kept here, as the SMS would carry it) and gives its reference. */
    synchronized String sendOtp(String userId, String email, String phoneNumber) {
        String reference = newId("otp");
        otps.put(reference, new PaytmOtp(userId, email, phoneNumber, String.format("%06d", random.nextInt(1_000_000))));
        return reference;
    }

    /** The code last sent to a phone number (what the user reads in the SMS), or null. */
    public synchronized String otpSentTo(String phoneNumber) {
        String code = null;
        for (PaytmOtp otp : otps.values()) {
            if (otp.phoneNumber.equals(phoneNumber)) {
                code = otp.code;
            }
        }
        return code;
    }

    synchronized PaytmOtp otp(String reference) {
        return otps.get(reference);
    }

    synchronized PaytmOrder newOrder(String userId, String accountId, int amountCents) {
        PaytmOrder order = new PaytmOrder(newId("order"), userId, accountId, amountCents);
        orders.put(order.id, order);
        return order;
    }

    /** The Paytm payment page stand-in that this store's orders are paid on. */
    public PaytmPaymentPage paymentPage() {
        return paymentPage;
    }

    public synchronized List<PaytmOrder> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized PaytmOrder order(String id) {
        return orders.get(id);
    }

    /** Paytm's notice that an order is paid: the wallet is topped up once. */
    public synchronized void orderPaid(String orderId) {
        PaytmOrder order = orders.get(orderId);
        if (order != null && !order.paid) {
            order.paid = true;
            book(order.userId, "TOP_UP", "Top up", "Paytm", order.amountCents, false);
        }
    }

    public static final class Wallet {
        public final String id;
        public String currency = "EUR";
        public String currencySymbol = "€";
        public int balanceCents;
        public int promoCents;
        public final List<Account> accounts = new ArrayList<>();
        public final List<Transaction> transactions = new ArrayList<>();
        final List<String> usedPromoCodes = new ArrayList<>();

        Wallet(String id) {
            this.id = id;
        }

        public Account account(String id) {
            for (Account account : accounts) {
                if (account.id.equals(id)) {
                    return account;
                }
            }
            return null;
        }
    }

    /** A payment account; type is its GraphQL type name (StripeAccount, PaytmAccount, RegularBankAccount ...). */
    public static final class Account {
        public final String id;
        public final String type;
        public String last4;
        public String brand;
        public String email;
        public String phoneNumber;
        public Integer paytmBalanceCents;
        public String accountNumber;
        public String bankName;
        public String holderName;
        public String bankCode;
        public String ifscCode;
        public String swiftCode;
        public String zipCode;
        public String homeAddress;
        public String homeCity;

        public Account(String id, String type) {
            this.id = id;
            this.type = type;
        }

        boolean isBank() {
            return type.endsWith("BankAccount");
        }
    }

    public static final class Transaction {
        public final String id;
        public final String type;
        public final String title;
        public final String description;
        public final int amountCents;
        public final Date timestamp;

        Transaction(String id, String type, String title, String description, int amountCents, Date timestamp) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.description = description;
            this.amountCents = amountCents;
            this.timestamp = timestamp;
        }
    }

    public static final class Bank {
        public final String id;
        public final String code;
        public final String currency;
        public final String name;

        public Bank(String id, String code, String currency, String name) {
            this.id = id;
            this.code = code;
            this.currency = currency;
            this.name = name;
        }
    }

    static final class PaytmOtp {
        final String userId;
        final String email;
        final String phoneNumber;
        final String code;

        PaytmOtp(String userId, String email, String phoneNumber, String code) {
            this.userId = userId;
            this.email = email;
            this.phoneNumber = phoneNumber;
            this.code = code;
        }
    }

    public static final class PaytmOrder {
        public final String id;
        public final String userId;
        public final String accountId;
        public final int amountCents;
        public boolean paid;

        PaytmOrder(String id, String userId, String accountId, int amountCents) {
            this.id = id;
            this.userId = userId;
            this.accountId = accountId;
            this.amountCents = amountCents;
        }
    }
}
