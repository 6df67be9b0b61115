/*
 * Defines a GraphQL mutation that sends a user's profile fields and reads back the updated user as
 * a nested object tree. A caller creates it through the constructor or through Builder, and both
 * reject a null firstName, lastName or email before building an immutable Variables. Variables
 * exposes the eight values as an ordered map and as a marshaller that writes them by name. The
 * response is parsed top-down: responseFieldMapper gives DataMapper, which calls UpdateUserMapper,
 * then UserMapper, then FragmentsMapper, which hands the user's fields to UserFragment.Mapper.
 * Each value class caches its toString and hashCode in volatile fields and has a marshaller that
 * writes the same shape back out.
 */
package org.lorvalia.android.onboarding.phonenumber;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lorvalia.android.fragment.UserFragment;
import org.lorvalia.android.type.Gender;

/**
 * Data is both the raw and the wrapped result type, so no conversion step runs between parsing and
 * the caller.
 */
public final class UpdateUserMutation implements Mutation<UpdateUserMutation.Data, UpdateUserMutation.Data, UpdateUserMutation.Variables> {
    /**
     * Only firstName, lastName and email are declared String! here. These are the three values the
     * constructor and Builder.build() pass to Utils.checkNotNull. Every other variable is nullable and may be
     * sent as null.
     */
    public static final String OPERATION_DEFINITION = "mutation UpdateUser($firstName: String!, $lastName: String!, $email: String!, $gender: Gender, $avatar: String, $jobTitle: String, $companyName: String, $aboutMe: String) {\n" +
            "  updateUser(input: {avatar: $avatar, aboutMe: $aboutMe, jobTitle: $jobTitle, companyName: $companyName, firstName: $firstName, lastName: $lastName, email: $email, gender: $gender}) {\n" +
            "    __typename\n" +
            "    user {\n" +
            "      __typename\n" +
            "      ...UserFragment\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "fragment UserFragment on User {\n" +
            "  __typename\n" +
            "  id\n" +
            "  firstName\n" +
            "  lastName\n" +
            "  email\n" +
            "  phoneNumber\n" +
            "  gender\n" +
            "  phoneCountry\n" +
            "  avatar\n" +
            "  jobTitle\n" +
            "  companyName\n" +
            "  averageRating\n" +
            "  facebookId\n" +
            "  aboutMe\n" +
            "  isPhoneNumberVerified\n" +
            "  driverCarpoolCount\n" +
            "  passengerCarpoolCount\n" +
            "  isBlocked\n" +
            "  isFavorite\n" +
            "}";

    /**
     * queryDocument() returns this constant, so the text sent and OPERATION_DEFINITION cannot
     * drift apart.
     */
    public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

    /**
     * A single shared instance whose name matches the "UpdateUser" label inside
     * OPERATION_DEFINITION.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "UpdateUser";
        }
    };

    private final Variables variables;

    /**
     * Only the three required strings are checked here, so gender, avatar, jobTitle, companyName
     * and aboutMe may each be null. Variables is built once, and later calls to variables() all
     * return that same object.
     */
    public UpdateUserMutation(String firstName, String lastName, String email, Gender gender, String avatar, String jobTitle, String companyName, String aboutMe) {
        Utils.checkNotNull(firstName, "firstName == null");
        Utils.checkNotNull(lastName, "lastName == null");
        Utils.checkNotNull(email, "email == null");
        variables = new Variables(firstName, lastName, email, gender, avatar, jobTitle, companyName, aboutMe);
    }

    @Override
    public String operationId() {
        // This is a fixed string that does not depend on the variables, so every instance returns
        // the same identifier.
        return "6f9efc527fbc5e7d4821ea7632929093644ac556bd8b1b5dd8778e0e1e3e326c";
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Data wrapData(Data data) {
        // This is the identity, because the wrapped type and the data type are both Data.
        return data;
    }

    @Override
    public Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        // A new mapper is made on each call, and each one creates its own chain of nested mappers
        // through its field initializers.
        return new Data.DataMapper();
    }

    /**
     * An alternative to the eight-argument constructor, with the same required-field checks done
     * in Builder.build().
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    public static class Data implements Operation.Data {
        /**
         * There is one entry, for the nullable object "updateUser" (the true argument). Its
         * arguments map holds "input" with eight entries, and each entry is a kind/variableName
         * pair that names a key of Variables.valueMap. The entry order here differs from the
         * variable order, so matching is done by variableName and not by position.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("updateUser", "updateUser", new UnmodifiableMapBuilder(1)
                        .put("input", new UnmodifiableMapBuilder(8)
                                .put("avatar", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "avatar")
                                        .build())
                                .put("aboutMe", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "aboutMe")
                                        .build())
                                .put("jobTitle", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "jobTitle")
                                        .build())
                                .put("companyName", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "companyName")
                                        .build())
                                .put("firstName", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "firstName")
                                        .build())
                                .put("lastName", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "lastName")
                                        .build())
                                .put("email", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "email")
                                        .build())
                                .put("gender", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "gender")
                                        .build())
                                .build())
                        .build(), true, Collections.emptyList())
        };

        /**
         * This may be null, because FIELDS[0] is declared nullable and the constructor does not
         * check it.
         */
        final UpdateUser updateUser;

        /**
         * $toString, $hashCode and $hashCodeMemoized are lazy caches. $hashCodeMemoized is written
         * after $hashCode, so a thread that reads it as true also sees the stored hash.
         */
        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public Data(UpdateUser updateUser) {
            this.updateUser = updateUser;
        }

        public UpdateUser getUpdateUser() {
            return this.updateUser;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    // A null updateUser is written as a null object and not skipped.
                    writer.writeObject(FIELDS[0], updateUser != null ? updateUser.marshaller() : null);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                // The cached text stays correct only because updateUser is final and never
                // reassigned after construction.
                this.$toString = "Data{" +
                        "updateUser=" + this.updateUser +
                        "}";
            }
            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                return ((this.updateUser == null) ? (that.updateUser == null) : this.updateUser.equals(that.updateUser));
            }
            return false;
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                // A null updateUser counts as 0, so its hash is 0 ^ 0xF4243, which is 0xF4243.
                // Equal Data objects get equal hashes because equals also treats two nulls as
                // equal.
                this.$hashCode = ((this.updateUser == null) ? 0 : this.updateUser.hashCode()) ^ 0xF4243;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            final UpdateUser.UpdateUserMapper updateUserMapper = new UpdateUser.UpdateUserMapper();

            public Data map(ResponseReader responseReader) {
                // FIELDS[0] tells the reader which key to read, and the inner reader hands the
                // nested object to the mapper held by this DataMapper.
                final UpdateUser updateUser = responseReader.readObject(FIELDS[0], new ResponseReader.ObjectReader<UpdateUser>() {
                    public UpdateUser read(ResponseReader reader) {
                        return updateUserMapper.map(reader);
                    }
                });
                return new Data(updateUser);
            }
        }
    }

    public static class User2 {
        /**
         * Entry 0 reads the required __typename string. Entry 1 reuses the __typename key as a
         * fragment condition limited to the type "User", and readConditional uses it to pick which
         * fragment to parse.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] {"User"}))
        };

        final String typename;

        final Fragments fragments;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public User2(String typename, Fragments fragments) {
            // Both values are required, so toString, equals and hashCode below can dereference
            // them directly.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public Fragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The fragment's fields go into the same writer as __typename, so they sit
                    // flattened in the user object and not under a child key.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                // The label printed is "User", the response type, not the class name User2.
                this.$toString = "User{" +
                        "__typename=" + this.typename +
                        ", fragments=" + this.fragments +
                        "}";
            }
            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof User2) {
                User2 that = (User2) o;
                // typename and fragments are compared without null checks because the constructor
                // passes both through Utils.checkNotNull.
                return (this.typename.equals(that.typename)) && (this.fragments.equals(that.fragments));
            }
            return false;
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                // The typename hash is XORed with 0xF4243, multiplied by 1000003 with int overflow
                // wrapping, then XORed with the fragments hash.
                this.$hashCode = (((this.typename.hashCode()) ^ 0xF4243) * 1000003) ^ this.fragments.hashCode();
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class UserMapper implements ResponseFieldMapper<User2> {
            final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

            public User2 map(ResponseReader responseReader) {
                // The typename is read first. readConditional then passes the response's type name
                // as conditionalType, and FragmentsMapper uses it to decide whether UserFragment
                // applies.
                final String typename = responseReader.readString(FIELDS[0]);
                final Fragments fragments = responseReader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    public Fragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });
                return new User2(typename, fragments);
            }
        }

        /**
         * Holds the parsed UserFragment. The constructor requires it, so a Fragments object never
         * exists without one.
         */
        public static class Fragments {
            final UserFragment userFragment;

            private volatile String $toString;

            private volatile int $hashCode;

            private volatile boolean $hashCodeMemoized;

            public Fragments(UserFragment userFragment) {
                this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
            }

            public UserFragment getUserFragment() {
                return this.userFragment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    public void marshal(ResponseWriter writer) {
                        // The field is copied into a local before the null test, and the write
                        // uses that local.
                        final UserFragment $userFragment = userFragment;
                        if ($userFragment != null) {
                            $userFragment.marshaller().marshal(writer);
                        }
                    }
                };
            }

            public String toString() {
                if (this.$toString == null) {
                    this.$toString = "Fragments{" +
                            "userFragment=" + this.userFragment +
                            "}";
                }
                return this.$toString;
            }

            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    // No null check is needed because the constructor rejects a null userFragment.
                    return ((this.userFragment.equals(that.userFragment)));
                }
                return false;
            }

            public int hashCode() {
                if (!this.$hashCodeMemoized) {
                    // userFragment is used without a null check here, matching the constructor,
                    // which passes it through Utils.checkNotNull.
                    this.$hashCode = (0xF4243 ^ this.userFragment.hashCode());
                    this.$hashCodeMemoized = true;
                }
                return this.$hashCode;
            }

            public static final class FragmentsMapper {
                /**
                 * One UserFragment.Mapper is created per FragmentsMapper and reused for every map
                 * call.
                 */
                final UserFragment.Mapper userFragmentMapper = new UserFragment.Mapper();

                public Fragments map(ResponseReader responseReader, String conditionalType) {
                    // The fragment is only read when the response type is one it applies to
                    UserFragment userFragment = null;
                    if (UserFragment.POSSIBLE_TYPES.contains(conditionalType)) {
                        userFragment = userFragmentMapper.map(responseReader);
                    }
                    // When the type is not in UserFragment.POSSIBLE_TYPES, null reaches Utils.checkNotNull
                    // here with the same message as the constructor.
                    return new Fragments(Utils.checkNotNull(userFragment, "userFragment == null"));
                }
            }
        }
    }

    public static class UpdateUser {
        /**
         * __typename is required, while the second entry's true flag marks "user" as nullable.
         * UpdateUser's constructor and equals follow this split.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forObject("user", "user", null, true, Collections.emptyList())
        };

        final String typename;

        final User2 user;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public UpdateUser(String typename, User2 user) {
            // typename must be present, but user is kept even when null, so the server can report
            // an update without a user object.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.user = user;
        }

        public User2 getUser() {
            return this.user;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // A null user is written as a null object, and otherwise User2's marshaller
                    // fills it.
                    writer.writeObject(FIELDS[1], user != null ? user.marshaller() : null);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "UpdateUser{" +
                        "__typename=" + this.typename +
                        ", user=" + this.user +
                        "}";
            }
            return this.$toString;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof UpdateUser) {
                UpdateUser that = (UpdateUser) o;
                return (this.typename.equals(that.typename)) && ((this.user == null) ? (that.user == null) : this.user.equals(that.user));
            }
            return false;
        }

        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                // The hash starts at 1. It is multiplied by 1000003 and XORed with the typename
                // hash, then multiplied again and XORed with the user hash, or 0 when user is
                // null. Overflow wraps, so the result can be negative.
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= ((this.user == null) ? 0 : this.user.hashCode());
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class UpdateUserMapper implements ResponseFieldMapper<UpdateUser> {
            final User2.UserMapper userMapper = new User2.UserMapper();

            public UpdateUser map(ResponseReader responseReader) {
                // Reading typename before user follows the order of FIELDS, and a missing user
                // leaves the user argument null for the constructor.
                final String typename = responseReader.readString(FIELDS[0]);
                final User2 user = responseReader.readObject(FIELDS[1], new ResponseReader.ObjectReader<User2>() {
                    public User2 read(ResponseReader reader) {
                        return userMapper.map(reader);
                    }
                });
                return new UpdateUser(typename, user);
            }
        }
    }

    public static final class Variables extends Operation.Variables {
        /**
         * LinkedHashMap keeps the insertion order below, so valueMap() lists variables in operation
         * order. The field is transient, so it is left out of Java serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        /**
         * These hold the values passed to the outer constructor. They are final, so the marshaller
         * and valueMap always report the same values.
         */
        private final String firstName;

        private final String lastName;

        private final String email;

        private final Gender gender;

        private final String avatar;

        private final String jobTitle;

        private final String companyName;

        private final String aboutMe;

        /**
         * This constructor is package-private and has no checks of its own. The required-field
         * checks are done only by UpdateUserMutation's constructor before it calls here.
         */
        Variables(String firstName, String lastName, String email, Gender gender, String avatar, String jobTitle, String companyName, String aboutMe) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.gender = gender;
            this.avatar = avatar;
            this.jobTitle = jobTitle;
            this.companyName = companyName;
            this.aboutMe = aboutMe;
            // Null values are stored as entries, so the map always has all eight keys, even when
            // an optional value is null. The gender value is the enum itself, not its name string.
            this.valueMap.put("firstName", firstName);
            this.valueMap.put("lastName", lastName);
            this.valueMap.put("email", email);
            this.valueMap.put("gender", gender);
            this.valueMap.put("avatar", avatar);
            this.valueMap.put("jobTitle", jobTitle);
            this.valueMap.put("companyName", companyName);
            this.valueMap.put("aboutMe", aboutMe);
        }

        public Map<String, Object> valueMap() {
            // This returns a read-only view, not a copy. The backing map is filled only in the
            // constructor, so the view never changes after that.
            return Collections.unmodifiableMap(valueMap);
        }

        /**
         * The marshaller writes all eight names in the same order as valueMap, and optional fields
         * are written with null values, not left out.
         */
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("firstName", firstName);
                    writer.writeString("lastName", lastName);
                    writer.writeString("email", email);
                    // gender goes out as its enum constant name, for example a constant MALE would
                    // be sent as "MALE", and a null gender is written as null.
                    writer.writeString("gender", gender != null ? gender.name() : null);
                    writer.writeString("avatar", avatar);
                    writer.writeString("jobTitle", jobTitle);
                    writer.writeString("companyName", companyName);
                    writer.writeString("aboutMe", aboutMe);
                }
            };
        }
    }

    /**
     * A mutable builder whose fields start as null. Each setter stores its value and returns this,
     * so calls can be chained, and a setter called twice keeps the last value.
     */
    public static final class Builder {
        private String firstName;

        private String lastName;

        private String email;

        private Gender gender;

        private String avatar;

        private String jobTitle;

        private String companyName;

        private String aboutMe;

        /**
         * This is package-private, so callers outside the package get a Builder through
         * UpdateUserMutation.builder().
         */
        Builder() {
        }

        public Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder gender(Gender gender) {
            this.gender = gender;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder jobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
            return this;
        }

        public Builder companyName(String companyName) {
            this.companyName = companyName;
            return this;
        }

        public Builder aboutMe(String aboutMe) {
            this.aboutMe = aboutMe;
            return this;
        }

        public UpdateUserMutation build() {
            // These checks fail in the order firstName, lastName, email. For example,
            // builder().firstName("A").lastName("B").build() throws with the message "email ==
            // null", and the constructor repeats the same checks.
            Utils.checkNotNull(firstName, "firstName == null");
            Utils.checkNotNull(lastName, "lastName == null");
            Utils.checkNotNull(email, "email == null");
            // The current values are passed into a new mutation's final fields, so setter calls
            // after build() change only the builder and not mutations already built.
            return new UpdateUserMutation(firstName, lastName, email, gender, avatar, jobTitle, companyName, aboutMe);
        }
    }
}
