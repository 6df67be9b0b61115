// Part of the stand-in for the app's GraphQL backend (see BackendServer): sign-up by e-mail and by
// Facebook, the profile update that completes it, and the user's referrals.
package org.lorvalia.backend;

import com.google.gson.JsonObject;

final class OnboardingOperations {

    private OnboardingOperations() {
    }

    static void register(BackendServer server) {
        server.handle("CheckEmailExist", OnboardingOperations::checkEmailExist);
        server.handle("VerifyEmail", OnboardingOperations::verifyEmail);
        server.handle("ContinueWithFacebook", OnboardingOperations::continueWithFacebook);
        server.handle("Referrals", OnboardingOperations::referrals);
    }

    /** onboarding/CheckEmailExistQuery: whether an account has the address. */
    static JsonObject checkEmailExist(OperationRequest request) throws OperationException {
        request.requireUser();
        JsonObject payload = ResponseJson.typed("EmailExists");
        payload.addProperty("emailExists", request.store.userWithEmail(request.string("email")) != null);
        JsonObject data = new JsonObject();
        data.add("emailExists", payload);
        return data;
    }

    /**
     * onboarding/VerifyEmailMutation: the code of an e-mail login proves the address; the signed-in
     * session moves to the account that has it.
     */
    static JsonObject verifyEmail(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        BackendStore.User owner = request.store.userWithEmail(request.store.emailForCode(request.string("input")));
        if (owner == null) {
            throw new OperationException("Invalid verification code", "invalidAuthorizationCode");
        }
        request.store.mergeInto(self.id, owner);
        return userPayload("verifyEmail", "VerifyEmailPayload", request.store, owner);
    }

    /**
     * onboarding/ContinueWithFacebookMutation: the account the Facebook login belongs to, or the
     * signed-in user, who gets the Facebook account linked.
     */
    static JsonObject continueWithFacebook(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        String facebookId = request.store.facebookIdForToken(request.string("input"));
        if (facebookId == null) {
            throw new OperationException("Invalid Facebook access token", "invalidFacebookToken");
        }
        BackendStore.User owner = request.store.userWithFacebookId(facebookId);
        if (owner == null) {
            self.facebookId = facebookId;
            owner = self;
        } else {
            request.store.mergeInto(self.id, owner);
        }
        return userPayload("continueWithFacebook", "ContinueWithFacebookPayload", request.store, owner);
    }

    /**
     * user/referrals/ReferralsQuery: the users the signed-in user referred; one who has carpooled
     * has earned the bonus, the others are pending.
     */
    static JsonObject referrals(OperationRequest request) throws OperationException {
        BackendStore.User self = request.requireUser();
        int earned = 0;
        int pending = 0;
        for (BackendStore.User referred : request.store.referredBy(self.id)) {
            if (request.store.carpoolCount(referred.id, BackendStore.DRIVER) + request.store.carpoolCount(referred.id, BackendStore.PASSENGER) > 0) {
                earned++;
            } else {
                pending++;
            }
        }
        BackendStore.Money bonus = request.store.referralBonus;
        JsonObject referrals = ResponseJson.typed("Referrals");
        referrals.addProperty("earned", earned);
        referrals.addProperty("pending", pending);
        referrals.add("bonusAmount", ResponseJson.money(bonus));
        referrals.add("pendingBalance", ResponseJson.money(new BackendStore.Money(bonus.currency, bonus.currencySymbol, pending * bonus.amountCents)));
        referrals.add("earnedBalance", ResponseJson.money(new BackendStore.Money(bonus.currency, bonus.currencySymbol, earned * bonus.amountCents)));
        JsonObject data = new JsonObject();
        data.add("referrals", referrals);
        return data;
    }

    private static JsonObject userPayload(String field, String typename, BackendStore store, BackendStore.User user) {
        JsonObject payload = ResponseJson.typed(typename);
        payload.add("user", ResponseJson.user(store, user));
        JsonObject data = new JsonObject();
        data.add(field, payload);
        return data;
    }
}
