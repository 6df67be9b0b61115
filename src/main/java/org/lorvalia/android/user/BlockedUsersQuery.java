/*
 * Describes a GraphQL query, with no variables, that fetches the list of users the caller has
 * blocked, and turns the JSON response into immutable value objects. Each list element carries its
 * __typename plus a UserFragment, which holds the user fields shown in the query text. Parsing
 * starts at responseFieldMapper(): Data.Mapper reads the list and hands each element to
 * BlockedUser.Mapper, which reads __typename and then uses Fragments.Mapper to build the
 * UserFragment. marshaller() on each object writes the same fields back out in the same order.
 */
package org.lorvalia.android.user;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lorvalia.android.fragment.UserFragment;

/**
 * Query with no variables whose Data comes back unchanged from wrapData(Data), since the raw and wrapped
 * data types are both Data.
 */
public final class BlockedUsersQuery implements Query<BlockedUsersQuery.Data, BlockedUsersQuery.Data, Operation.Variables> {
  /**
   * The fragment definition is sent in the same document as the query, because the selection only
   * spreads ...UserFragment and the server needs the definition to expand it.
   */
  public static final String QUERY_DOCUMENT = "query BlockedUsers {\n"
      + "  blockedUsers {\n"
      + "    __typename\n"
      + "    ...UserFragment\n"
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
      + "}";

  public static final String OPERATION_ID = "8e557460f8689ce4196742e86b49fcd6a896946348ddd5d686d22a553d0e793b";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "BlockedUsers";
    }
  };

  /**
   * The query declares no variables, so it uses the shared empty instance.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new mapper tree is built on each call; each Mapper keeps its child mapper in a field and
    // reuses it for every element it reads.
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds no settings, since the query takes no arguments; build() always returns a fresh,
   * equivalent query.
   */
  public static final class Builder {
    Builder() {
    }

    public BlockedUsersQuery build() {
      return new BlockedUsersQuery();
    }
  }

  /**
   * The GraphQL root query type
   */
  public static class Data implements Operation.Data {
    /**
     * The list is marked optional (true), so blockedUsers may be null. Index 0 is shared by the
     * marshaller and the mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("blockedUsers", "blockedUsers", null, true, Collections.emptyList())
    };

    final List<BlockedUser> blockedUsers;

    /**
     * $toString and $hashCode are computed lazily from final fields. Two threads that race compute
     * the same value, so the unsynchronized volatile writes cannot store different results.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(List<BlockedUser> blockedUsers) {
      this.blockedUsers = blockedUsers;
    }

    public List<BlockedUser> blockedUsers() {
      return this.blockedUsers;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null list gets a null ListWriter. Otherwise the writer ignores its items argument
          // and walks the blockedUsers field directly.
          writer.writeList($responseFields[0], blockedUsers, blockedUsers != null ? new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (BlockedUser $item : blockedUsers) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "blockedUsers=" + blockedUsers
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects with null lists are equal; otherwise List.equals compares the elements
        // in order.
        return ((this.blockedUsers == null) ? (that.blockedUsers == null) : this.blockedUsers.equals(that.blockedUsers));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // For a null list h stays 1 × 1000003 = 1000003; otherwise the list's hash is XORed into
        // that value.
        h *= 1000003;
        h ^= (blockedUsers == null) ? 0 : blockedUsers.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final BlockedUser.Mapper blockedUserFieldMapper = new BlockedUser.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list item is read as a nested object and parsed by the shared BlockedUser.Mapper.
        final List<BlockedUser> blockedUsers = reader.readList($responseFields[0], new ResponseReader.ListReader<BlockedUser>() {
          @Override
          public BlockedUser read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<BlockedUser>() {
              @Override
              public BlockedUser read(ResponseReader reader) {
                return blockedUserFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(blockedUsers);
      }
    }
  }

  public static class BlockedUser {
    /**
     * __typename is required (false = not optional). The second entry is a fragment condition on
     * "User": it makes the reader pass the element's typename to the conditional reader in
     * Mapper.map.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public BlockedUser(String typename, Fragments fragments) {
      // Both checks throw on null, so a response element missing __typename or its fragment fails
      // here rather than later in equals or hashCode.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
          // The fragment writes into the same writer, so its fields sit beside __typename at the
          // same level instead of in a nested object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "BlockedUser{"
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
      if (o instanceof BlockedUser) {
        BlockedUser that = (BlockedUser) o;
        // No null checks are needed, because the constructor rejects nulls.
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
        // Each field is mixed in by multiplying by 1000003 and then XORing the field's hash, so
        // the same values in a different order give a different result.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<BlockedUser> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public BlockedUser map(ResponseReader reader) {
        // __typename is read first; readConditional then passes that typename as conditionalType
        // to Fragments.Mapper.
        final String typename = reader.readString($responseFields[0]);
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new BlockedUser(typename, fragments);
      }
    }

    public static class Fragments {
      final UserFragment userFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(UserFragment userFragment) {
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }

      public UserFragment userFragment() {
        return this.userFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final UserFragment $userFragment = userFragment;
            if ($userFragment != null) {
              $userFragment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "userFragment=" + userFragment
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
          return this.userFragment.equals(that.userFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= userFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper {
        final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          UserFragment userFragment = null;
          // The fragment is parsed only when the typename is one of UserFragment's possible types.
          // For any other typename userFragment stays null, and the checkNotNull below throws, so
          // the whole element fails to map.
          if (UserFragment.POSSIBLE_TYPES.contains(conditionalType)) {
            userFragment = userFragmentFieldMapper.map(reader);
          }
          return new Fragments(Utils.checkNotNull(userFragment, "userFragment == null"));
        }
      }
    }
  }
}
