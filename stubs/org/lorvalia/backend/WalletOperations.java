// Part of the stand-in for the app's GraphQL backend (see BackendServer): the wallet. Balances,
// payment accounts and transactions live in the store (WalletStore); each mutation changes what the
// queries read. Card tokens are looked up at the card processor's stand-in (LocalTokenService).
// TopUp's charge of a card or Paytm account is declined unless a test set WalletStore.chargesPaid.
package org.lorvalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.stripe.android.LocalTokenService;
import com.stripe.android.model.Card;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

final class WalletOperations {

    private WalletOperations() {
    }

    static void register(BackendServer server) {
        server.handle("Wallet", WalletOperations::wallet);
        server.handle("TransactionHistory", WalletOperations::transactionHistory);
        server.handle("TopUpPackages", WalletOperations::topUpPackages);
        server.handle("Account", WalletOperations::accounts);
        server.handle("paymentMethods", WalletOperations::paymentMethods);
        server.handle("TopUp", WalletOperations::topUp);
        server.handle("Withdraw", WalletOperations::withdraw);
        server.handle("Banks", WalletOperations::banks);
        server.handle("CreateBankAccount", request -> saveBankAccount(request, "createBankAccount", null));
        server.handle("UpdateBankAccount", request -> saveBankAccount(request, "updateBankAccount", request.string("id")));
        server.handle("DeleteBankAccount", WalletOperations::deleteAccount);
        server.handle("StripeToken", WalletOperations::stripeToken);
        server.handle("PromoCode", WalletOperations::promoCode);
        server.handle("sendPaytmOtp", WalletOperations::sendPaytmOtp);
        server.handle("verifyPaytmOtp", WalletOperations::verifyPaytmOtp);
        server.handle("TopUpPaytm", WalletOperations::topUpPaytm);
    }

    private static WalletStore.Wallet wallet(OperationRequest request, BackendStore.User user) {
        return request.store.wallet.wallet(user.id);
    }

    private static JsonObject data(String field, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(field, value);
        return data;
    }

    private static int integer(OperationRequest request, String name) throws OperationException {
        JsonElement value = request.variables.get(name);
        if (value == null || value.isJsonNull()) {
            throw new OperationException(name + " is required", "badRequest");
        }
        return value.getAsInt();
    }

    private static JsonObject money(WalletStore.Wallet wallet, int amountCents) {
        return ResponseJson.money(new BackendStore.Money(wallet.currency, wallet.currencySymbol, amountCents));
    }

    private static JsonObject transactionGroup(WalletStore.Wallet wallet, WalletStore.Transaction transaction) {
        JsonObject json = ResponseJson.typed("TransactionGroup");
        json.addProperty("id", transaction.id);
        json.addProperty("title", transaction.title);
        json.addProperty("description", transaction.description);
        json.addProperty("timestamp", ResponseJson.dateTime(transaction.timestamp));
        json.addProperty("type", transaction.type);
        json.add("netAmount", money(wallet, transaction.amountCents));
        return json;
    }

    /** A payload holding the id of the transaction group a mutation recorded. */
    private static JsonObject transactionPayload(String typename, WalletStore.Transaction transaction) {
        JsonObject group = ResponseJson.typed("TransactionGroup");
        group.addProperty("id", transaction.id);
        JsonObject payload = ResponseJson.typed(typename);
        payload.add("transactionGroup", group);
        return payload;
    }

    private static JsonObject account(WalletStore.Wallet wallet, WalletStore.Account account) {
        JsonObject json = ResponseJson.typed(account.type);
        json.addProperty("id", account.id);
        json.addProperty("currency", wallet.currency);
        json.addProperty("active", true);
        json.addProperty("last4", account.last4);
        json.addProperty("brand", account.brand);
        json.addProperty("email", account.email);
        json.addProperty("phoneNumber", account.phoneNumber);
        json.add("balance", account.paytmBalanceCents == null ? null : money(wallet, account.paytmBalanceCents));
        json.addProperty("accountNumber", account.accountNumber);
        json.addProperty("bankName", account.bankName);
        json.addProperty("holderName", account.holderName);
        json.addProperty("bankCode", account.bankCode);
        json.addProperty("ifscCode", account.ifscCode);
        json.addProperty("swiftCode", account.swiftCode);
        json.addProperty("zipCode", account.zipCode);
        json.addProperty("homeAddress", account.homeAddress);
        json.addProperty("homeCity", account.homeCity);
        return json;
    }

    /** The account types a user of the wallet's currency can pay in with (PAY_IN) or be paid out to (PAY_OUT). */
    static List<String> methods(WalletStore.Wallet wallet, String direction) {
        boolean in = "PAY_IN".equals(direction);
        switch (wallet.currency) {
            case "INR":
                return in ? Arrays.asList(WalletStore.STRIPE, WalletStore.PAYTM) : Arrays.asList("InrBankAccount", WalletStore.PAYTM);
            case "PHP":
                return in ? Arrays.asList(WalletStore.STRIPE) : Arrays.asList("PhpBankAccount");
            case "MYR":
                return in ? Arrays.asList(WalletStore.STRIPE) : Arrays.asList("MyrBankAccount");
            default:
                return in ? Arrays.asList(WalletStore.STRIPE) : Arrays.asList(WalletStore.REGULAR_BANK);
        }
    }

    /** Wallet: the signed-in user's wallet. */
    static JsonObject wallet(OperationRequest request) throws OperationException {
        WalletStore.Wallet wallet = wallet(request, request.requireUser());
        JsonObject json = ResponseJson.typed("Wallet");
        json.addProperty("id", wallet.id);
        json.addProperty("currency", wallet.currency);
        json.add("balance", money(wallet, wallet.balanceCents));
        json.add("promoBalance", money(wallet, wallet.promoCents));
        return data("defaultWallet", json);
    }

    /** TransactionHistory: the wallet's transactions, newest first. */
    static JsonObject transactionHistory(OperationRequest request) throws OperationException {
        WalletStore.Wallet wallet = wallet(request, request.requireUser());
        JsonArray list = new JsonArray();
        for (WalletStore.Transaction transaction : wallet.transactions) {
            list.add(transactionGroup(wallet, transaction));
        }
        return data("transactionGroups", list);
    }

    /** TopUpPackages: the top-up amounts (IN) or the withdrawal limits (OUT). */
    static JsonObject topUpPackages(OperationRequest request) throws OperationException {
        WalletStore.Wallet wallet = wallet(request, request.requireUser());
        String type = request.string("type");
        int[] amounts = request.store.wallet.packages.get(type);
        if (amounts == null) {
            throw new OperationException("Unknown package type: " + type, "badRequest");
        }
        JsonArray list = new JsonArray();
        for (int amount : amounts) {
            JsonObject json = ResponseJson.typed("PayPackage");
            json.addProperty("id", type + "-" + amount);
            json.addProperty("type", type);
            json.addProperty("description", "IN".equals(type) ? "top-up" : "withdrawal limit");
            json.addProperty("active", true);
            json.add("money", money(wallet, amount));
            list.add(json);
        }
        return data("packages", list);
    }

    /** Account: the user's accounts usable to pay in (PAY_IN), be paid out to (PAY_OUT), or the Paytm one (PAYTM). */
    static JsonObject accounts(OperationRequest request) throws OperationException {
        WalletStore.Wallet wallet = wallet(request, request.requireUser());
        String type = request.string("type");
        List<String> types = "PAYTM".equals(type) ? Arrays.asList(WalletStore.PAYTM) : methods(wallet, type);
        JsonArray list = new JsonArray();
        for (WalletStore.Account account : wallet.accounts) {
            if (types.contains(account.type)) {
                list.add(account(wallet, account));
            }
        }
        return data("accounts", list);
    }

    /** paymentMethods: the account types the user may add for pay-in or pay-out. */
    static JsonObject paymentMethods(OperationRequest request) throws OperationException {
        WalletStore.Wallet wallet = wallet(request, request.requireUser());
        JsonArray list = new JsonArray();
        for (String type : methods(wallet, request.string("type"))) {
            JsonObject json = ResponseJson.typed("PaymentMethod");
            json.addProperty("accountType", type);
            list.add(json);
        }
        return data("paymentMethods", list);
    }

    /**
     * TopUp: charges one of the user's pay-in accounts and adds the amount to the balance. The
     * charge is declined unless paid (WalletStore.chargesPaid); a paid one lowers a Paytm account's balance.
     */
    static JsonObject topUp(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        WalletStore.Wallet wallet = wallet(request, user);
        WalletStore.Account account = wallet.account(request.string("accountId"));
        if (account == null || !methods(wallet, "PAY_IN").contains(account.type)) {
            throw new OperationException("Unknown payment account", "accountNotFound");
        }
        int amount = integer(request, "amountCents");
        if (amount <= 0) {
            throw new OperationException("The amount must be positive", "invalidAmount");
        }
        if (!request.store.wallet.chargesPaid) {
            throw new OperationException("The payment was declined", "paymentDeclined");
        }
        if (account.paytmBalanceCents != null) {
            account.paytmBalanceCents -= amount;
        }
        String via = account.last4 != null ? account.brand + " *" + account.last4 : account.type;
        WalletStore.Transaction transaction = request.store.wallet.book(user.id, "TOP_UP", "Top up", via, amount, false);
        return data("topUp", transactionPayload("TopUpPayload", transaction));
    }

    /** Withdraw: pays an amount within the withdrawal limits and the withdrawable balance out to an account. */
    static JsonObject withdraw(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        WalletStore.Wallet wallet = wallet(request, user);
        WalletStore.Account account = wallet.account(request.string("accountId"));
        if (account == null || !methods(wallet, "PAY_OUT").contains(account.type)) {
            throw new OperationException("Unknown payout account", "accountNotFound");
        }
        int amount = integer(request, "amountCents");
        int[] limits = request.store.wallet.packages.get("OUT");
        if (amount < limits[0] || amount > limits[limits.length - 1]) {
            throw new OperationException("The amount is outside the withdrawal limits", "invalidAmount");
        }
        if (amount > wallet.balanceCents - wallet.promoCents) {
            throw new OperationException("Insufficient balance", "insufficientBalance");
        }
        String to = account.bankName != null ? account.bankName : account.type;
        WalletStore.Transaction transaction = request.store.wallet.book(user.id, "WITHDRAWAL", "Withdrawal", to, -amount, false);
        return data("withdraw", transactionPayload("WithdrawPayload", transaction));
    }

    /** Banks: the banks a bank account can be held at. */
    static JsonObject banks(OperationRequest request) throws OperationException {
        request.requireUser();
        JsonArray list = new JsonArray();
        for (WalletStore.Bank bank : request.store.wallet.banks) {
            JsonObject json = ResponseJson.typed("Bank");
            json.addProperty("id", bank.id);
            json.addProperty("code", bank.code);
            json.addProperty("currency", bank.currency);
            json.addProperty("name", bank.name);
            list.add(json);
        }
        return data("banks", list);
    }

    /** CreateBankAccount (id null) and UpdateBankAccount: a bank account with the request's details. */
    static JsonObject saveBankAccount(OperationRequest request, String field, String id) throws OperationException {
        BackendStore.User user = request.requireUser();
        WalletStore.Wallet wallet = wallet(request, user);
        String kind = request.string("type");
        String type = "BANK".equals(kind) ? WalletStore.REGULAR_BANK
                : kind == null ? null : kind.charAt(0) + kind.substring(1).toLowerCase() + "BankAccount";
        if (type == null || !methods(wallet, "PAY_OUT").contains(type)) {
            throw new OperationException("This bank account type is not available", "invalidAccountType");
        }
        for (String required : new String[] {"accountNumber", "bankName", "holderName"}) {
            String value = request.string(required);
            if (value == null || value.trim().isEmpty()) {
                throw new OperationException(required + " is required", "invalidBankAccount");
            }
        }
        WalletStore.Account account;
        if (id == null) {
            account = new WalletStore.Account(request.store.wallet.newId("account"), type);
            wallet.accounts.add(account);
        } else {
            account = wallet.account(id);
            if (account == null || !account.isBank()) {
                throw new OperationException("Unknown bank account", "accountNotFound");
            }
        }
        account.accountNumber = request.string("accountNumber");
        account.bankName = request.string("bankName");
        account.holderName = request.string("holderName");
        account.bankCode = request.string("bankCode");
        account.ifscCode = request.string("ifscCode");
        account.swiftCode = request.string("swiftCode");
        account.zipCode = request.string("zipCode");
        account.homeAddress = request.string("homeAddress");
        account.homeCity = request.string("homeCity");
        JsonObject payload = ResponseJson.typed("BankAccountPayload");
        payload.add("bankAccount", account(wallet, account));
        return data(field, payload);
    }

    /** DeleteBankAccount: removes one of the user's accounts. */
    static JsonObject deleteAccount(OperationRequest request) throws OperationException {
        WalletStore.Wallet wallet = wallet(request, request.requireUser());
        WalletStore.Account account = wallet.account(request.string("id"));
        if (account == null) {
            throw new OperationException("Unknown account", "accountNotFound");
        }
        wallet.accounts.remove(account);
        JsonObject payload = ResponseJson.typed("DeleteAccountPayload");
        payload.add("account", account(wallet, account));
        return data("deleteAccount", payload);
    }

    /** StripeToken: the card behind a token from the card processor becomes a pay-in account. */
    static JsonObject stripeToken(OperationRequest request) throws OperationException {
        WalletStore.Wallet wallet = wallet(request, request.requireUser());
        String token = request.string("cardToken");
        Card card = token == null ? null : LocalTokenService.cardOf(token);
        if (card == null) {
            throw new OperationException("Invalid card token", "invalidCardToken");
        }
        WalletStore.Account account = new WalletStore.Account(request.store.wallet.newId("account"), WalletStore.STRIPE);
        account.last4 = card.getLast4();
        account.brand = card.getBrand();
        wallet.accounts.add(account);
        JsonObject payload = ResponseJson.typed("CreateStripeAccountPayload");
        payload.add("stripeAccount", account(wallet, account));
        return data("createStripeAccount", payload);
    }

    /** PromoCode: a known code, once per user, adds its credit to the balance as promo credit. */
    static JsonObject promoCode(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        WalletStore.Wallet wallet = wallet(request, user);
        String code = request.string("promoCode");
        Integer amount = code == null ? null : request.store.wallet.promoCode(code.trim().toUpperCase());
        if (amount == null) {
            throw new OperationException("This promo code does not exist", "invalidPromoCode");
        }
        if (wallet.usedPromoCodes.contains(code.trim().toUpperCase())) {
            throw new OperationException("This promo code was already used", "promoCodeUsed");
        }
        wallet.usedPromoCodes.add(code.trim().toUpperCase());
        WalletStore.Transaction transaction = request.store.wallet.book(user.id, "BONUS", "Promo code", code.trim().toUpperCase(), amount, true);
        return data("usePromoCode", transactionPayload("UsePromoCodePayload", transaction));
    }

    /** sendPaytmOtp: sends a one-time code to the phone and answers its reference. */
    static JsonObject sendPaytmOtp(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        String email = request.string("email");
        String phoneNumber = request.string("phoneNumber");
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            throw new OperationException("Enter your phone number", "invalidPhoneNumber");
        }
        JsonObject payload = ResponseJson.typed("SendPaytmOtpPayload");
        payload.addProperty("reference", request.store.wallet.sendOtp(user.id, email, phoneNumber));
        return data("sendPaytmOtp", payload);
    }

    /** verifyPaytmOtp: the right code links the Paytm account of that phone number. */
    static JsonObject verifyPaytmOtp(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        WalletStore.Wallet wallet = wallet(request, user);
        WalletStore.PaytmOtp otp = request.store.wallet.otp(request.string("reference"));
        if (otp == null || !otp.userId.equals(user.id) || !otp.code.equals(request.string("otp"))) {
            throw new OperationException("The code is not valid", "invalidOtp");
        }
        WalletStore.Account account = new WalletStore.Account(request.store.wallet.newId("account"), WalletStore.PAYTM);
        account.email = otp.email;
        account.phoneNumber = otp.phoneNumber;
        account.paytmBalanceCents = 0;
        wallet.accounts.add(account);
        JsonObject payload = ResponseJson.typed("VerifyPaytmOtpPayload");
        payload.add("paytmAccount", account(wallet, account));
        return data("verifyPaytmOtp", payload);
    }

    /** TopUpPaytm: an order on Paytm's payment page; the wallet is topped up when the page reports it paid. */
    static JsonObject topUpPaytm(OperationRequest request) throws OperationException {
        BackendStore.User user = request.requireUser();
        WalletStore.Wallet wallet = wallet(request, user);
        WalletStore.Account account = wallet.account(request.string("accountId"));
        if (account == null || !WalletStore.PAYTM.equals(account.type)) {
            throw new OperationException("Unknown Paytm account", "accountNotFound");
        }
        int amount = integer(request, "amountCents");
        WalletStore.PaytmOrder order = request.store.wallet.newOrder(user.id, account.id, amount);
        try {
            String page = request.store.wallet.paymentPage().url();
            JsonObject payload = ResponseJson.typed("TopUpPaytmPayload");
            payload.addProperty("paramString", "ORDER_ID=" + order.id + "&TXN_AMOUNT=" + amount
                    + "&CALLBACK_URL=" + URLEncoder.encode(page + "/done", "UTF-8"));
            payload.addProperty("url", page + "/pay");
            return data("topUpPaytm", payload);
        } catch (IOException e) {
            throw new OperationException("Paytm is not reachable", "paytmUnavailable");
        }
    }
}
