// Stand-in for the card processor's token service (the Stripe API's /v1/tokens), which these
// machines can't reach. The served Stripe SDK (8.1.0) keeps the card widget and the card's own
// validation; LocalTokenService.connect() points a Stripe client's token creation here (through the
// SDK's package-level token creator). Tokens are kept in memory, so the backend stand-in can look up
// the card behind a token the way the real backend asks the processor.
package com.stripe.android;

import com.stripe.android.model.Card;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import com.stripe.android.model.Token;

public final class LocalTokenService {
  public static final String PUBLISHABLE_KEY = "pk_test_local";

  private static final AtomicInteger counter = new AtomicInteger();
  private static final Map<String, Card> cards = new ConcurrentHashMap<>();

  private LocalTokenService() {}

  public static Stripe connect(Stripe stripe) {
    stripe.mTokenCreator = new Stripe.TokenCreator() {
      @Override
      public void create(Map<String, Object> params, String publishableKey, String stripeAccount,
          String tokenType, Executor executor, final TokenCallback callback) {
        @SuppressWarnings("unchecked")
        Map<String, Object> cardParams = (Map<String, Object>) params.get("card");
        Card card = new Card((String) cardParams.get("number"), (Integer) cardParams.get("exp_month"),
            (Integer) cardParams.get("exp_year"), (String) cardParams.get("cvc"));
        if (!card.validateCard()) {
          callback.onError(new IllegalArgumentException("Your card was declined."));
          return;
        }
        String id = "tok_" + counter.incrementAndGet();
        cards.put(id, card);
        callback.onSuccess(new Token(id, false, new Date(), false, card));
      }
    };
    return stripe;
  }

  /** The card a token was made for, or null for a token this service never issued. */
  public static Card cardOf(String tokenId) {
    return cards.get(tokenId);
  }
}
