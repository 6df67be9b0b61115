/*
 * Builds a GraphQL query that fetches one user, selected by a userId string, together with that
 * user's reviews, and maps the JSON response into value objects. The userId travels in
 * ReviewsVariables, both as a map entry and through a marshaller, under the key "userId".
 * ReviewsDataMapper reads the optional user object through UserReviewsMapper, which reads
 * __typename and the reviews list; each review then goes through ReviewMapper and
 * ReviewFragmentsMapper into the ReviewFragment mapper. The marshallers walk the same tree,
 * ReviewsData to UserReviews to Review2 to the fragment, to write it back, and the data classes
 * cache their string and hash after first use.
 */
package org.lorvalia.android.user;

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

import org.lorvalia.android.fragment.ReviewFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query for one user's reviews. The query text in queryDocument(), the ResponseField tables and the mappers
 * must all use the same field names, or responses will map wrongly or fail to map.
 */
public final class ReviewsForUserQuery implements Query<ReviewsForUserQuery.ReviewsData, ReviewsForUserQuery.ReviewsData, ReviewsForUserQuery.ReviewsVariables> {
  /**
   * Static because it is the same for every instance; the name "getReviewsForUser" matches the
   * operation declared in queryDocument(), and the two should change together.
   */
  private static final OperationName operationName = new OperationName() {
    @Override
    public String name() {
      return "getReviewsForUser";
    }
  };

  /**
   * Set once in the constructor and returned by variables(); the only per-instance state of the
   * query.
   */
  private final ReviewsVariables variables;

  /**
   * userId may be null: $userId is declared as a nullable String, and ReviewsQueryBuilder.build()
   * passes null when userId(...) was never called.
   */
  public ReviewsForUserQuery(String userId) {
    variables = new ReviewsVariables(userId);
  }

  @Override
  public String operationId() {
    // A fixed constant that is not computed from the text in queryDocument(), so editing the query text leaves
    // it unchanged.
    return "eb9cbd35d787fbdd1a64205ed1796d748d7cc607bf516d9b5312d054c66a8f9c";
  }

  @Override
  public String queryDocument() {
    // The query nests two levels, user(id: $userId) and then reviews, each with __typename, before
    // the ReviewFragment spread; ReviewsData, UserReviews and Review2 mirror those levels one
    // class each. The fragment's own nested user block is read by ReviewFragment's mapper, not by
    // these classes.
    return "query getReviewsForUser($userId: String) {\n"
        + "  user(id: $userId) {\n"
        + "    __typename\n"
        + "    reviews {\n"
        + "      __typename\n"
        + "      ...ReviewFragment\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment ReviewFragment on ReviewPayload {\n"
        + "  __typename\n"
        + "  comment\n"
        + "  rating\n"
        + "  user {\n"
        + "    __typename\n"
        + "    id\n"
        + "    avatar\n"
        + "    firstName\n"
        + "  }\n"
        + "}";
  }

  /**
   * Returns data unchanged because the raw and wrapped data types are both ReviewsData.
   */
  public ReviewsForUserQuery.ReviewsData wrapData(
      ReviewsForUserQuery.ReviewsData data) {
    return data;
  }

  public ReviewsVariables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ReviewsForUserQuery.ReviewsData> responseFieldMapper() {
    // A new mapper per call; its nested UserReviews mapper, and that mapper's Review2 mapper, are
    // reused for every review read through it.
    return new ReviewsData.ReviewsDataMapper();
  }

  public static ReviewsQueryBuilder builder() {
    return new ReviewsQueryBuilder();
  }

  @Override
  public OperationName name() {
    return operationName;
  }

  public static final class ReviewsVariables extends Operation.Variables {
    /**
     * Insertion-ordered and transient; valueMap() exposes only a read-only view, so callers cannot
     * change the entries.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String userId;

    ReviewsVariables(String userId) {
      this.userId = userId;
      // The key "userId" must equal both the name written by marshaller() and the $userId variable
      // in the query; the map and the marshaller use the same final field, so they always carry
      // the same value.
      valueMap.put("userId", userId);
    }

    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("userId", userId);
        }
      };
    }
  }

  public static class ReviewsData implements Operation.Data {
    /**
     * The single root field "user" is optional, and its "id" argument refers to the operation
     * variable userId instead of a fixed value, matching user(id: $userId) in the query text.
     */
    static final ResponseField[] fields = {
        ResponseField.forObject("user", "user", new UnmodifiableMapBuilder<String, Object>(1)
            .put("id", new UnmodifiableMapBuilder<String, Object>(2)
                .put("kind", "Variable")
                .put("variableName", "userId")
                .build())
            .build(), true, Collections.emptyList())
    };

    /**
     * Null when the response has no user; the marshaller, equals and hashCode all test for that
     * case.
     */
    final UserReviews user;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public ReviewsData(UserReviews user) {
      this.user = user;
    }

    public UserReviews getUser() {
      return this.user;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null user is written as a null object with no marshaller; otherwise UserReviews
          // writes its own fields.
          writer.writeObject(fields[0], user != null ? user.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Data{"
            + "user=" + user
            + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ReviewsData) {
        ReviewsData that = (ReviewsData) o;
        // Null-safe comparison: two instances with null users are equal, and a null user never
        // equals a present one.
        return ((this.user == null) ? (that.user == null) : this.user.equals(that.user));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once; the hash is stored before the volatile flag is set, so any thread that sees
      // the flag also sees the hash. For a null user the result is 1 * 1000003 ^ 0 = 1000003.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= (user == null) ? 0 : user.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class ReviewsDataMapper implements ResponseFieldMapper<ReviewsData> {
      final UserReviews.UserReviewsMapper userMapper = new UserReviews.UserReviewsMapper();
      @Override
      public ReviewsData map(ResponseReader reader) {
        // readObject hands the nested reader for "user" to UserReviewsMapper, which maps that
        // object's fields.
        UserReviews user = reader.readObject(fields[0], new ResponseReader.ObjectReader<UserReviews>() {
          @Override
          public UserReviews read(ResponseReader reader) {
            return userMapper.map(reader);
          }
        });
        return new ReviewsData(user);
      }
    }
  }

  public static class UserReviews {
    static final ResponseField[] fields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forList("reviews", "reviews", null, true, Collections.emptyList())
    };

    final String typename;

    final List<Review2> reviews;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public UserReviews(String typename, List<Review2> reviews) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // Only typename is null-checked; reviews is stored as given, whether null or empty.
      this.reviews = reviews;
    }

    /**
     * Returns reviews
     */
    public List<org.lorvalia.android.user.ReviewsForUserQuery.Review2> getReviews() {
      return this.reviews;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          // Writes __typename first, then the reviews list; a null list is written without a
          // ListWriter, and otherwise each Review2 writes itself as one list item, in order.
          writer.writeList(fields[1], reviews, reviews != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Review2 aReviews : reviews) {
                listItemWriter.writeObject(aReviews.marshaller());
              }
            }
          } : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "User{"
            + "__typename=" + typename + ", "
            + "reviews=" + reviews
            + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserReviews) {
        UserReviews that = (UserReviews) o;
        // typename is non-null after the constructor, so it is compared directly, while reviews
        // needs the null-safe form.
        return this.typename.equals(that.typename)
         && ((this.reviews == null) ? (that.reviews == null) : this.reviews.equals(that.reviews));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // Folds typename then reviews: h = ((1000003 ^ typename hash) * 1000003) ^ list hash,
        // wrapping on int overflow; a null list contributes 0, and swapping the two steps would
        // change the result.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (reviews == null) ? 0 : reviews.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class UserReviewsMapper implements ResponseFieldMapper<UserReviews> {
      final Review2.ReviewMapper reviewMapper = new Review2.ReviewMapper();
      @Override
      public UserReviews map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // The same three-step read as for reasons: a list reader, then an object reader per item,
        // then ReviewMapper on that item's fields.
        final List<Review2> reviews = reader.readList(fields[1], new ResponseReader.ListReader<Review2>() {
          @Override
          public Review2 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Review2>() {
              @Override
              public Review2 read(ResponseReader reader) {
                return reviewMapper.map(reader);
              }
            });
          }
        });
        return new UserReviews(typename, reviews);
      }
    }
  }

  public static class Review2 {
    static final ResponseField[] fields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("ReviewPayload"))
    };

    final String typename;

    private final ReviewFragments fragments;

    private volatile String cachedToString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    public Review2(String typename, ReviewFragments fragments) {
      // A null typename or fragments wrapper is rejected here, which lets equals, hashCode and the
      // marshaller use both without checks.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public ReviewFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          // Fragment fields go into the same writer after __typename, flattening them into this
          // review object just as the inline spread does in the query.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Review{"
            + "__typename=" + typename + ", "
            + "fragments=" + fragments
            + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Review2) {
        Review2 that = (Review2) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // Same order-sensitive fold as UserReviews: typename first, then fragments, each step
        // multiplying by 1000003 with int wraparound before the XOR.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class ReviewMapper implements ResponseFieldMapper<Review2> {
      final ReviewFragments.ReviewFragmentsMapper fragmentsMapper = new ReviewFragments.ReviewFragmentsMapper();

      public Review2 map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // The callback receives the typename read for this item, which lets ReviewFragmentsMapper
        // decide whether ReviewFragment applies.
        final ReviewFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<ReviewFragments>() {
          public ReviewFragments read(String typeName, ResponseReader reader) {
            return fragmentsMapper.map(reader, typeName);
          }
        });
        return new Review2(typename, fragments);
      }
    }

    public static class ReviewFragments {
      final ReviewFragment reviewFragment;

      private volatile String cachedToString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public ReviewFragments(ReviewFragment reviewFragment) {
        // Must be non-null; ReviewFragmentsMapper relies on this check to fail when the typename
        // did not match.
        this.reviewFragment = Utils.checkNotNull(reviewFragment, "reviewFragment == null");
      }

      public ReviewFragment getReviewFragment() {
        return this.reviewFragment;
      }

      /**
       * Delegates writing entirely to the fragment's marshaller; the wrapper adds no fields of its
       * own.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final ReviewFragment $reviewFragment = reviewFragment;
            if ($reviewFragment != null) {
              $reviewFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (cachedToString == null) {
          cachedToString = "Fragments{"
              + "reviewFragment=" + reviewFragment
              + "}";
        }
        return cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof ReviewFragments) {
          ReviewFragments that = (ReviewFragments) o;
          // reviewFragment is non-null after construction, so ReviewFragment.equals alone decides
          // equality.
          return this.reviewFragment.equals(that.reviewFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= reviewFragment.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class ReviewFragmentsMapper {
        final ReviewFragment.ReviewFragmentMapper reviewFragmentMapper = new ReviewFragment.ReviewFragmentMapper();

        public ReviewFragments map(ResponseReader reader, String typeName) {
          ReviewFragment reviewFragment = null;
          // A typename outside ReviewFragment.POSSIBLE_TYPES leaves reviewFragment null. The check
          // below then throws instead of building an empty wrapper.
          if (ReviewFragment.POSSIBLE_TYPES.contains(typeName)) {
            reviewFragment = reviewFragmentMapper.map(reader);
          }
          return new ReviewFragments(Utils.checkNotNull(reviewFragment, "reviewFragment == null"));
        }
      }
    }
  }

  public static final class ReviewsQueryBuilder {
    /**
     * Null until userId(...) is called.
     */
    private String userId;

    ReviewsQueryBuilder() {
    }

    /**
     * Returns this so calls chain; a second call replaces the earlier value.
     */
    public ReviewsQueryBuilder userId(String userId) {
      this.userId = userId;
      return this;
    }

    public ReviewsForUserQuery build() {
      // Each call makes a new query from the current userId, so one builder can produce several
      // queries.
      return new ReviewsForUserQuery(userId);
    }
  }
}
