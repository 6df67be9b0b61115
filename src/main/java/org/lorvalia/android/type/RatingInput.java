/*
 * Holds a comment, a rating and a trip id, built through RatingInputBuilder. When the marshaller
 * runs, they are written as three input fields, with the trip id sent as the custom ID scalar.
 */
package org.lorvalia.android.type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class RatingInput {
  private final String comment;

  private final int rating;

  private final String tripId;

  RatingInput(String comment, int rating, String tripId) {
    this.comment = comment;
    this.rating = rating;
    this.tripId = tripId;
  }

  public static RatingInputBuilder builder() {
    return new RatingInputBuilder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("comment", comment);
        writer.writeInt("rating", rating);
        writer.writeCustom("tripId", CustomType.ID, tripId);
      }
    };
  }

  public static final class RatingInputBuilder {
    private String comment;

    private int rating;

    private String tripId;

    RatingInputBuilder() {
    }

    public RatingInputBuilder comment(String comment) {
      this.comment = comment;
      return this;
    }

    /**
     * No range check; an unset rating stays 0 and any int is accepted.
     */
    public RatingInputBuilder rating(int rating) {
      this.rating = rating;
      return this;
    }

    public RatingInputBuilder tripId(String tripId) {
      this.tripId = tripId;
      return this;
    }

    public RatingInput build() {
      // tripId is the only required field: build() fails with "tripId == null" if it was never
      // set, while comment may stay null.
      Utils.checkNotNull(tripId, "tripId == null");
      return new RatingInput(comment, rating, tripId);
    }
  }
}
