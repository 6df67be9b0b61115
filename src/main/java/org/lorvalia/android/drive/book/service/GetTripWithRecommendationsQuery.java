/*
 * Defines the GraphQL query that loads one trip by id together with a page of its recommended
 * trips, each carrying the TripFragment field set. Callers supply an id and optional limit and
 * offset, which Variables stores and writes out as the request inputs. Responses are read
 * top-down: DataMapper reads the trip, TripMapper reads its recommendations list,
 * RecommendationMapper reads each item's typename and hands the rest to FragmentsMapper, which
 * fills a TripFragment. The marshallers write the same fields back in the same order, and every
 * response class caches its toString and hashCode after the first call.
 */
package org.lorvalia.android.drive.book.service;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lorvalia.android.fragment.TripFragment;
import org.lorvalia.android.type.CustomType;

public final class GetTripWithRecommendationsQuery implements Query<GetTripWithRecommendationsQuery.Data, GetTripWithRecommendationsQuery.Data, GetTripWithRecommendationsQuery.Variables> {
  /**
   * Besides the operation, the text defines every fragment that TripFragment pulls in (Location,
   * Money, User, Vehicle), because GraphQL requires each referenced fragment to be defined in the
   * same document; id is a required ID while limit and offset are nullable Ints.
   */
  public static final String OPERATION_DEFINITION = "query GetTripWithRecommendations($id: ID!, $limit: Int, $offset: Int) {\n"
      + "  trip(id: $id) {\n"
      + "    __typename\n"
      + "    recommendations(limit: $limit, offset: $offset) {\n"
      + "      __typename\n"
      + "      ...TripFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment LocationFragment on Location {\n"
      + "  __typename\n"
      + "  address\n"
      + "  latitude\n"
      + "  longitude\n"
      + "}\n"
      + "fragment TripFragment on Trip {\n"
      + "  __typename\n"
      + "  id\n"
      + "  routePolyline\n"
      + "  passengerPrice {\n"
      + "    __typename\n"
      + "    ...MoneyFragment\n"
      + "  }\n"
      + "  driverPrice {\n"
      + "    __typename\n"
      + "    ...MoneyFragment\n"
      + "  }\n"
      + "  fee {\n"
      + "    __typename\n"
      + "    ...MoneyFragment\n"
      + "  }\n"
      + "  paymentMethod\n"
      + "  destination {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  origin {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  pickup {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  dropoff {\n"
      + "    __typename\n"
      + "    ...LocationFragment\n"
      + "  }\n"
      + "  role\n"
      + "  seats\n"
      + "  status\n"
      + "  time\n"
      + "  readyAt\n"
      + "  paidAt\n"
      + "  startedAt\n"
      + "  finishedAt\n"
      + "  user {\n"
      + "    __typename\n"
      + "    ...UserFragment\n"
      + "  }\n"
      + "  vehicle {\n"
      + "    __typename\n"
      + "    ...VehicleFragment\n"
      + "  }\n"
      + "}\n"
      + "fragment UserFragment on User {\n"
      + "  __typename\n"
      + "  id\n"
      + "  firstName\n"
      + "  lastName\n"
      + "  email\n"
      + "  phoneNumber\n"
      + "  gender\n"
      + "  phoneCountry\n"
      + "  avatar\n"
      + "  jobTitle\n"
      + "  companyName\n"
      + "  averageRating\n"
      + "  facebookId\n"
      + "  aboutMe\n"
      + "  isPhoneNumberVerified\n"
      + "  driverCarpoolCount\n"
      + "  passengerCarpoolCount\n"
      + "  isBlocked\n"
      + "  isFavorite\n"
      + "}\n"
      + "fragment VehicleFragment on Vehicle {\n"
      + "  __typename\n"
      + "  id\n"
      + "  description\n"
      + "  licensePlate\n"
      + "  color\n"
      + "  seats\n"
      + "  fare\n"
      + "}\n"
      + "fragment MoneyFragment on Money {\n"
      + "  __typename\n"
      + "  currency\n"
      + "  currencySymbol\n"
      + "  amountCents\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance names the operation for every query object.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetTripWithRecommendations";
    }
  };

  /**
   * Built once in the constructor and returned as-is by variables(), so the inputs cannot change
   * after construction.
   */
  private final GetTripWithRecommendationsQuery.Variables variables;

  /**
   * Only id is mandatory: a null id throws here with "id == null", while a null limit or offset is
   * kept as a null value.
   */
  public GetTripWithRecommendationsQuery(@Nonnull String id, @Nullable Integer limit,
      @Nullable Integer offset) {
    Utils.checkNotNull(id, "id == null");
    variables = new GetTripWithRecommendationsQuery.Variables(id, limit, offset);
  }

  @Override
  public String operationId() {
    return "8d78fcb2849346159ab9c3ffc57eb13cfd0438443c506796135f5a9db617598e";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the raw and the wrapped result type, so no conversion is needed.
   */
  @Override
  public GetTripWithRecommendationsQuery.Data wrapData(GetTripWithRecommendationsQuery.Data data) {
    return data;
  }

  @Override
  public GetTripWithRecommendationsQuery.Variables variables() {
    return variables;
  }

  /**
   * Each call returns a fresh mapper chain; the shown mappers hold only their child mappers, not
   * response state.
   */
  @Override
  public ResponseFieldMapper<GetTripWithRecommendationsQuery.Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  /**
   * Entry point for the fluent form, since the Builder constructor is package-private.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Collects the three inputs in any order; nothing is checked until build().
   */
  public static final class Builder {
    private String id;
    private Integer limit;
    private Integer offset;

    Builder() {
    }

    public Builder id(@Nonnull String id) {
      this.id = id;
      return this;
    }

    public Builder limit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    public Builder offset(@Nullable Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Rejects a missing id before the constructor repeats the same check; an unset limit or offset
     * stays null.
     */
    public GetTripWithRecommendationsQuery build() {
      Utils.checkNotNull(id, "id == null");
      return new GetTripWithRecommendationsQuery(id, limit, offset);
    }
  }

  /**
   * Holds the inputs twice: as typed fields for the marshaller and as a name-to-value map for
   * valueMap().
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps the insertion order id, limit, offset and accepts null values, so an
     * unset limit or offset appears as a null entry; transient keeps it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String id;

    private final Integer limit;

    private final Integer offset;

    Variables(@Nonnull String id, @Nullable Integer limit, @Nullable Integer offset) {
      this.id = id;
      this.limit = limit;
      this.offset = offset;
      this.valueMap.put("id", id);
      this.valueMap.put("limit", limit);
      this.valueMap.put("offset", offset);
    }

    /**
     * Returns a read-only view of the live map rather than a copy, so callers cannot add or remove
     * inputs.
     */
    @Nonnull @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes id through the ID custom scalar type and limit and offset as ints, in the order the
     * query declares them.
     */
    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("id", CustomType.ID, id);
          writer.writeInt("limit", limit);
          writer.writeInt("offset", offset);
        }
      };
    }
  }

  /**
   * Root of the response, holding the possibly null trip found for the requested id.
   */
  public static class Data implements Operation.Data {
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null trip is written as an explicit null object rather than skipped.
          writer.writeObject($responseFields[0], trip != null ? trip.marshaller() : null);
        }
      };
    }

    /**
     * Describes the single root field trip, whose id argument is bound to the $id variable and
     * which is marked nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("trip", "trip", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "id")
        .build())
      .build(), true, Collections.emptyList())
    };

    final @Nullable Trip2 trip;

    /**
     * The cache fields are volatile so a value computed on one thread is visible to others; at
     * worst two threads compute the same result twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable Trip2 trip) {
      this.trip = trip;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "trip=" + trip
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Equality uses trip alone, treating two null trips as equal; instanceof also lets
      // subclasses of Data match.
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.trip == null) ? (that.trip == null) : this.trip.equals(that.trip));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starts at 1, multiplies by 1000003 and XORs in the trip's hash; a null trip gives 1 *
      // 1000003 ^ 0 = 1000003. Computed once, then served from the cache.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (trip == null) ? 0 : trip.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the root object by delegating the trip subtree to one reused TripMapper.
     */
    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final Trip2.TripMapper tripFieldMapper = new Trip2.TripMapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject resolves the trip field and, for a present object, passes its nested reader
        // to TripMapper.
        final Trip2 trip = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Trip2>() {
          @Override
          public Trip2 read(ResponseReader reader) {
            return tripFieldMapper.map(reader);
          }
        });
        return new Data(trip);
      }
    }
  }

  /**
   * The trip object: its __typename plus the page of recommendations chosen by limit and offset.
   */
  public static class Trip2 {
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
          // A null list gets a null ListWriter so the field is written as null; otherwise each
          // item is written as a nested object.
          writer.writeList($responseFields[1], recommendations, recommendations != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Iterates the field itself rather than the items argument the writer passes in.
              for (final Recommendation $item : recommendations) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
      };
    }

    /**
     * __typename is required (optional flag false); recommendations takes offset and limit bound
     * to the query variables and may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("recommendations", "recommendations", new UnmodifiableMapBuilder<String, Object>(2)
        .put("offset", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "offset")
        .build())
        .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "limit")
        .build())
      .build(), true, Collections.emptyList())
    };

    final @Nonnull String typename;

    final @Nullable List<Recommendation> recommendations;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Trip2(@Nonnull String typename, @Nullable List<Recommendation> recommendations) {
      // A missing __typename throws here with "__typename == null", so every Trip2 has one.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.recommendations = recommendations;
    }

    public @Nullable List<Recommendation> recommendations() {
      return this.recommendations;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Trip{"
          + "__typename=" + typename + ", "
          + "recommendations=" + recommendations
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Trip2) {
        Trip2 that = (Trip2) o;
        return this.typename.equals(that.typename)
         && ((this.recommendations == null) ? (that.recommendations == null) : this.recommendations.equals(that.recommendations));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two rounds of the same scheme: h = ((1 * 1000003) ^ typenameHash) * 1000003 ^ listHash,
      // with int overflow wrapping silently; a null list contributes 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (recommendations == null) ? 0 : recommendations.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the typename first, then the list, mapping each list item as an object through one
     * shared RecommendationMapper.
     */
    public static final class TripMapper implements ResponseFieldMapper<Trip2> {
      final Recommendation.RecommendationMapper recommendationFieldMapper = new Recommendation.RecommendationMapper();

      @Override
      public Trip2 map(ResponseReader reader) {
        final String typename = reader.readString($responseFields[0]);
        final List<Recommendation> recommendations = reader.readList($responseFields[1], new ResponseReader.ListReader<Recommendation>() {
          @Override
          public Recommendation read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Recommendation>() {
              @Override
              public Recommendation read(ResponseReader reader) {
                return recommendationFieldMapper.map(reader);
              }
            });
          }
        });
        return new Trip2(typename, recommendations);
      }
    }
  }

  /**
   * One recommended trip: its typename plus a Fragments holder with the TripFragment fields read
   * from the same object.
   */
  public static class Recommendation {
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
          // The fragment's fields go into this same writer, so they sit beside __typename rather
          // than under a nested key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * The second entry is a fragment condition on __typename that applies only when the type is
     * Trip.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList(
      "Trip"))
    };

    final @Nonnull String typename;

    private final Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required; null for either throws with the matching message.
     */
    public Recommendation(@Nonnull String typename, @Nonnull Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Recommendation{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Recommendation) {
        Recommendation that = (Recommendation) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class RecommendationMapper implements ResponseFieldMapper<Recommendation> {
      final Fragments.FragmentsMapper fragmentsFieldMapper = new Fragments.FragmentsMapper();

      @Override
      public Recommendation map(ResponseReader reader) {
        final String typename = reader.readString($responseFields[0]);
        // readConditional passes the object's __typename to the callback as conditionalType, which
        // FragmentsMapper uses to decide whether TripFragment applies.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(final String conditionalType, final ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new Recommendation(typename, fragments);
      }
    }

    /**
     * Wraps the TripFragment spread of one recommendation; the field is never null after
     * construction.
     */
    public static class Fragments {
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Copies the field into a local and null-checks it before marshalling.
            final TripFragment $tripFragment = tripFragment;
            if ($tripFragment != null) {
              $tripFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      final @Nonnull TripFragment tripFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@Nonnull TripFragment tripFragment) {
        this.tripFragment = Utils.checkNotNull(tripFragment, "tripFragment == null");
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "tripFragment=" + tripFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.tripFragment.equals(that.tripFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= tripFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class FragmentsMapper {
        final TripFragment.TripFragmentMapper tripFragmentFieldMapper = new TripFragment.TripFragmentMapper();

        public Fragments map(ResponseReader reader, final String conditionalType) {
          // Maps TripFragment only when conditionalType is listed in TripFragment.POSSIBLE_TYPES;
          // otherwise the value is null.
          TripFragment tripFragment = TripFragment.POSSIBLE_TYPES.contains(conditionalType)
            ? tripFragmentFieldMapper.map(reader)
            : null;
          // A null tripFragment is rejected here with "tripFragment == null", so an item whose
          // type TripFragment does not cover throws instead of producing a Recommendation.
          return new Fragments(Utils.checkNotNull(tripFragment, "tripFragment == null"));
        }
      }
    }
  }
}
