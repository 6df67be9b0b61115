/*
 * Holds a GraphQL ReviewPayload as an immutable value: a comment, an integer rating and a nested
 * User2 with an id and an optional avatar and first name. ReviewFragmentMapper reads the scalar
 * fields and hands the user object to a User2.UserMapper through readObject. marshaller() writes
 * the scalars and then delegates the nested object to User2's own marshaller, so each class owns
 * the fields of its level through its own FIELDS array. equals, hashCode and toString of the outer
 * value include the user, so each of them recurses into User2. Both classes cache their string
 * form and hash in volatile fields on first use.
 */
package org.lorvalia.android.fragment;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lorvalia.android.type.CustomType;

public class ReviewFragment  {
  /**
   * The user entry is an object field. Its inner fields are described by User2.FIELDS, not here.
   */
  static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), 
      ResponseField.forString("comment", "comment", null, false, Collections.emptyList()), 
      ResponseField.forInt("rating", "rating", null, false, Collections.emptyList()), 
      ResponseField.forObject("user", "user", null, false, Collections.emptyList())
    };
  
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
    "ReviewPayload"
  ));
  
  final String typename;
  
  final String comment;
  
  final int rating;
  
  /**
   * Required: the constructor rejects null, so a review always carries a user.
   */
  final User2 user;
  
  private volatile String cachedToString;
  
  private volatile int cachedHashCode;
  
  private volatile boolean hashCodeComputed;
  
  public ReviewFragment(String typename, String comment, int rating, User2 user) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.comment = Utils.checkNotNull(comment, "comment == null");
    // A primitive int, so there is no null check, and any value, including zero or a negative
    // number, is stored as given.
    this.rating = rating;
    this.user = Utils.checkNotNull(user, "user == null");
  }
  
  public String getComment() {
    return this.comment;
  }
  
  public int getRating() {
    return this.rating;
  }
  
  public User2 getUser() {
    return this.user;
  }
  
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], ReviewFragment.this.typename);
          writer.writeString(FIELDS[1], ReviewFragment.this.comment);
          writer.writeInt(FIELDS[2], ReviewFragment.this.rating);
          // Passes User2's marshaller instead of a plain value, so the writer emits the nested
          // object using User2.FIELDS.
          writer.writeObject(FIELDS[3], ReviewFragment.this.user.marshaller());
        }
      };
  }
  
  @Override
  public String toString() {
    if (this.cachedToString == null) {
      // Embeds the user's own toString, which begins with User{ rather than the class name.
      this.cachedToString = "ReviewFragment{"
        + "__typename=" + this.typename + ", "
        + "comment=" + this.comment + ", "
        + "rating=" + this.rating + ", "
        + "user=" + this.user
        + "}";
    }
    return this.cachedToString;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ReviewFragment) {
      ReviewFragment that = (ReviewFragment) o;
      return this.typename.equals(that.typename)
       && this.comment.equals(that.comment)
       && this.rating == that.rating
       && this.user.equals(that.user);
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    if (!this.hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.comment.hashCode();
      h *= 1000003;
      // The rating is XORed in directly as its own hash. A rating of 5, for example, flips the
      // lowest bits 101 of the running value.
      h ^= this.rating;
      h *= 1000003;
      // Delegates to User2.hashCode, which caches its own result.
      h ^= this.user.hashCode();
      this.cachedHashCode = h;
      this.hashCodeComputed = true;
    }
    return this.cachedHashCode;
  }
  
  /**
   * Value for the nested user object. Only typename and id are required, while avatar and
   * firstName may be null.
   */
  public static class User2 {
    /**
     * The true flags on avatar and firstName mark them optional. This matches the constructor,
     * which stores them without a null check.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), 
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()), 
        ResponseField.forString("avatar", "avatar", null, true, Collections.emptyList()), 
        ResponseField.forString("firstName", "firstName", null, true, Collections.emptyList())
      };
    
    final String typename;
    
    final String id;
    
    final String avatar;
    
    final String firstName;
    
    private volatile String cachedToString;
    
    private volatile int cachedHashCode;
    
    private volatile boolean hashCodeComputed;
    
    public User2(String typename, String id, String avatar, String firstName) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.avatar = avatar;
      this.firstName = firstName;
    }
    
    public String getId() {
      return this.id;
    }
    
    public String getAvatar() {
      return this.avatar;
    }
    
    public String getFirstName() {
      return this.firstName;
    }
    
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeString(FIELDS[0], User2.this.typename);
            writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], User2.this.id);
            writer.writeString(FIELDS[2], User2.this.avatar);
            writer.writeString(FIELDS[3], User2.this.firstName);
          }
        };
    }
    
    @Override
    public String toString() {
      if (this.cachedToString == null) {
        this.cachedToString = "User{"
          + "__typename=" + this.typename + ", "
          + "id=" + this.id + ", "
          + "avatar=" + this.avatar + ", "
          + "firstName=" + this.firstName
          + "}";
      }
      return this.cachedToString;
    }
    
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof User2) {
        User2 that = (User2) o;
        // The optional fields use a null-safe comparison: two nulls count as equal, and a null
        // never equals a non-null value.
        return this.typename.equals(that.typename)
         && this.id.equals(that.id)
         && ((this.avatar == null) ? (that.avatar == null) : this.avatar.equals(that.avatar))
         && ((this.firstName == null) ? (that.firstName == null) : this.firstName.equals(that.firstName));
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        // A null optional field contributes 0. A null and a string whose hashCode is 0 therefore
        // hash alike, though equals still tells them apart.
        h ^= (this.avatar == null) ? 0 : this.avatar.hashCode();
        h *= 1000003;
        h ^= (this.firstName == null) ? 0 : this.firstName.hashCode();
        this.cachedHashCode = h;
        this.hashCodeComputed = true;
      }
      return this.cachedHashCode;
    }
    
    public static final class UserMapper implements ResponseFieldMapper {
      @Override
      public User2 map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        final String avatar = reader.readString(FIELDS[2]);
        final String firstName = reader.readString(FIELDS[3]);
        return new User2(typename, id, avatar, firstName);
      }
    }
  }
  
  public static final class ReviewFragmentMapper implements ResponseFieldMapper {
    /**
     * One UserMapper is created per ReviewFragmentMapper and reused for every map call. It holds
     * no state of its own.
     */
    final User2.UserMapper userMapper = new User2.UserMapper();
    
    @Override
    public ReviewFragment map(ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      final String comment = reader.readString(FIELDS[1]);
      final int rating = reader.readInt(FIELDS[2]);
      // readObject supplies a reader positioned on the nested user object. The anonymous
      // ObjectReader passes that reader to userMapper to build the User2.
      final User2 user = reader.readObject(FIELDS[3], new ResponseReader.ObjectReader<User2>() {
        @Override
        public User2 read(ResponseReader reader) {
          return userMapper.map(reader);
        }
      });
      return new ReviewFragment(typename, comment, rating, user);
    }
  }
}
