/*
 * Defines a GraphQL mutation that blocks a user, given by a string id, with an optional reason id
 * and reason text, and reads back the blocked user's id. Instances come from the constructor or
 * the Builder; only id is required, and Variables exposes all three values both as an ordered map
 * and through a marshaller. The response is parsed by the chain DataMapper, then BlockUserMapper,
 * then UserMapper, which produces immutable objects. Their marshallers write fields back in FIELDS
 * order, and each class caches its toString and hashCode on first use.
 */
package org.lorvalia.android.user;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.type.CustomType;

/**
 * Data is both the raw and the wrapped result type, since wrapData returns its argument as is.
 */
public final class BlockUserMutation implements Mutation<BlockUserMutation.Data, BlockUserMutation.Data, BlockUserMutation.Variables> {
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      // The operation is named "BlockUser", while the response field key is blockUser, as set in
      // FIELDS.
      return "BlockUser";
    }
  };

  private final Variables variables;

  /**
   * reasonId and reasonText may be null; only id is checked.
   */
  public BlockUserMutation(String reasonId, String reasonText,
      String id) {
    Utils.checkNotNull(id, "id == null");
    variables = new Variables(reasonId, reasonText, id);
  }

  @Override
  public String operationId() {
    return "6b55b258f3b81eec50659f1dffb1b8b1156e539c9d0c05b77988e6e5db81eaca";
  }

  @Override
  public String queryDocument() {
    // Both reason variables are nullable Strings and id is String!; all three travel inside one
    // input object.
    return "mutation BlockUser($reasonId: String, $reasonText: String, $id: String!) {\n"
        + "  blockUser(input: {id: $id, reasonId: $reasonId, reasonText: $reasonText}) {\n"
        + "    __typename\n"
        + "    user {\n"
        + "      __typename\n"
        + "      id\n"
        + "    }\n"
        + "  }\n"
        + "}";
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    private String reasonId;

    private String reasonText;

    private String id;

    Builder() {
    }

    public Builder reasonId(String reasonId) {
      this.reasonId = reasonId;
      return this;
    }

    public Builder reasonText(String reasonText) {
      this.reasonText = reasonText;
      return this;
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    /**
     * Only id is checked, so unset reasons go on as null.
     */
    public BlockUserMutation build() {
      Utils.checkNotNull(id, "id == null");
      return new BlockUserMutation(reasonId, reasonText, id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String reasonId;

    private final String reasonText;

    private final String id;

    /**
     * Null reasons are still put into the map, which LinkedHashMap allows. The map therefore
     * always holds three keys, in the order reasonId, reasonText, id.
     */
    Variables(String reasonId, String reasonText, String id) {
      this.reasonId = reasonId;
      this.reasonText = reasonText;
      this.id = id;
      this.valueMap.put("reasonId", reasonId);
      this.valueMap.put("reasonText", reasonText);
      this.valueMap.put("id", id);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers receive a read-only view of the three entries.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes all three keys, including any whose value is null, in the same order as the
          // map.
          writer.writeString("reasonId", reasonId);
          writer.writeString("reasonText", reasonText);
          writer.writeString("id", id);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The arguments map gives input three entries, each a Variable bound to the variable of the
     * same name, mirroring queryDocument. The true flag lets blockUser be null.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("blockUser", "blockUser", new UnmodifiableMapBuilder(1)
            .put("input", new UnmodifiableMapBuilder(3)
                .put("id", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "id")
                    .build())
                .put("reasonId", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "reasonId")
                    .build())
                .put("reasonText", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "reasonText")
                    .build())
                .build())
            .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final BlockUser blockUser;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    public Data(BlockUser blockUser) {
      this.blockUser = blockUser;
    }

    public BlockUser blockUser() {
      return this.blockUser;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A missing blockUser is written as a null object, with no nested marshaller called.
          writer.writeObject(FIELDS[0], blockUser != null ? blockUser.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "Data{"
            + "blockUser=" + blockUser
            + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Equal when both children are null or when the children are equal.
        return ((this.blockUser == null) ? (that.blockUser == null) : this.blockUser.equals(that.blockUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the volatile flag is set, so a reader that sees the flag sees
      // the hash. For example, with a null child the result is 1000003 ^ 0 = 1000003.
      if (!cachedHashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= (blockUser == null) ? 0 : blockUser.hashCode();
        cachedHashCode = h;
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final BlockUser.BlockUserMapper blockUserMapper = new BlockUser.BlockUserMapper();

      @Override
      public Data map(ResponseReader reader) {
        final BlockUser blockUser = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<BlockUser>() {
          @Override
          public BlockUser read(ResponseReader reader) {
            return blockUserMapper.map(reader);
          }
        });
        return new Data(blockUser);
      }
    }
  }

  public static class BlockUser {
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final User user;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    /**
     * __typename is required and user may be null, matching the optional flags in FIELDS.
     */
    public BlockUser(String typename, User user) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.user = user;
    }

    public User user() {
      return this.user;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Written in FIELDS order: the type name first, then the user or null.
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], user != null ? user.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "BlockUser{"
            + "__typename=" + typename + ", "
            + "user=" + user
            + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof BlockUser) {
        BlockUser that = (BlockUser) o;
        return this.typename.equals(that.typename)
            && ((this.user == null) ? (that.user == null) : this.user.equals(that.user));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!cachedHashCodeCalculated) {
        int h = 1;
        // The same multiply-then-XOR folding as elsewhere; a null user adds 0, so the result is
        // (1000003 ^ typename.hashCode()) * 1000003.
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (user == null) ? 0 : user.hashCode();
        cachedHashCode = h;
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class BlockUserMapper implements ResponseFieldMapper<BlockUser> {
      final User.UserMapper userMapper = new User.UserMapper();

      @Override
      public BlockUser map(ResponseReader reader) {
        // A null __typename from the reader makes the BlockUser constructor throw.
        final String __typename = reader.readString(FIELDS[0]);
        final User user = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userMapper.map(reader);
          }
        });
        return new BlockUser(__typename, user);
      }
    }
  }

  /**
   * The blocked user as returned here: only its type name and id, with no fragment data.
   */
  public static class User {
    /**
     * The id is a required field of the custom scalar CustomType.ID, so it is read and written
     * through the custom-type calls rather than as a plain string.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final String id;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean cachedHashCodeCalculated;

    public User(String typename, String id) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // A response with a null id fails here instead of producing a User without an id.
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // FIELDS is typed ResponseField[], but writeCustom takes a CustomTypeField, so the cast
          // recovers the type that forCustomType built.
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "User{"
            + "__typename=" + typename + ", "
            + "id=" + id
            + "}";
      }
      return cachedString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof User) {
        User that = (User) o;
        return this.typename.equals(that.typename)
            && this.id.equals(that.id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!cachedHashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        cachedHashCode = h;
        cachedHashCodeCalculated = true;
      }
      return cachedHashCode;
    }

    public static final class UserMapper implements ResponseFieldMapper<User> {
      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // The same cast is needed for reading, and the custom-type value is assigned to a String.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        return new User(__typename, id);
      }
    }
  }
}
