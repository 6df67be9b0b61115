/*
 * Holds one user record read from an Apollo GraphQL response and can write it back out in the same
 * shape. The static FIELDS array fixes the order of the response fields. The nested Mapper reads
 * values by position in that array through a ResponseReader and passes them to the constructor,
 * and the inner Marshaller writes them by the same positions through a ResponseWriter, so the
 * array, the reads, the constructor arguments and the writes must stay aligned. Every field is
 * final, so toString and hashCode compute their results once and cache them. Gender travels in the
 * response as the name of its enum constant.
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
import org.lorvalia.android.type.Gender;

public class UserFragment {
    /**
     * Holds only the type name "User", matching the __typename this fragment is declared on.
     */
    public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(new String[]{"User"}));
    /**
     * The fourth argument of each factory call marks the field optional (nullable). Only
     * __typename, id, phoneNumber, phoneCountry, averageRating and the two carpool counts are
     * required, which matches the null checks in the constructor and the primitive field types.
     * Gender is declared as a plain string field even though it is stored as an enum.
     */
    static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()), ResponseField.forString("firstName", "firstName", null, true, Collections.emptyList()), ResponseField.forString("lastName", "lastName", null, true, Collections.emptyList()), ResponseField.forString("email", "email", null, true, Collections.emptyList()), ResponseField.forString("phoneNumber", "phoneNumber", null, false, Collections.emptyList()), ResponseField.forString("gender", "gender", null, true, Collections.emptyList()), ResponseField.forString("phoneCountry", "phoneCountry", null, false, Collections.emptyList()), ResponseField.forString("avatar", "avatar", null, true, Collections.emptyList()), ResponseField.forString("jobTitle", "jobTitle", null, true, Collections.emptyList()), ResponseField.forString("companyName", "companyName", null, true, Collections.emptyList()), ResponseField.forDouble("averageRating", "averageRating", null, false, Collections.emptyList()), ResponseField.forString("facebookId", "facebookId", null, true, Collections.emptyList()), ResponseField.forString("aboutMe", "aboutMe", null, true, Collections.emptyList()), ResponseField.forBoolean("isPhoneNumberVerified", "isPhoneNumberVerified", null, true, Collections.emptyList()), ResponseField.forInt("driverCarpoolCount", "driverCarpoolCount", null, false, Collections.emptyList()), ResponseField.forInt("passengerCarpoolCount", "passengerCarpoolCount", null, false, Collections.emptyList()), ResponseField.forBoolean("isBlocked", "isBlocked", null, true, Collections.emptyList()), ResponseField.forBoolean("isFavorite", "isFavorite", null, true, Collections.emptyList())};
    final String aboutMe;
    final double averageRating;
    final String avatar;
    final String companyName;
    final int driverCarpoolCount;
    final String email;
    final String facebookId;
    final String firstName;
    final Gender gender;
    final String id;
    final Boolean isBlocked;
    final Boolean isFavorite;
    final Boolean isPhoneNumberVerified;
    final String jobTitle;
    final String lastName;
    final int passengerCarpoolCount;
    final String phoneCountry;
    final String phoneNumber;
    final String typename;
    /**
     * Lazily built by toString. All fields are final, so the cached text never goes stale.
     */
    private volatile String $toString;
    private volatile int $hashCode;
    /**
     * A separate flag is needed because a computed hash of 0 is a legitimate value and could not
     * serve as a "not yet computed" marker.
     */
    private volatile boolean hashCodeComputed;

    /**
     * Only the four required reference fields are null-checked, and checkNotNull fails with the
     * given message. averageRating and the two counts are primitives, so they cannot be null here.
     * Every other argument is stored as given, null included.
     */
    public UserFragment(String typename, String id, String firstName, String lastName, String email, String phoneNumber, Gender gender, String phoneCountry, String avatar, String jobTitle, String companyName, double averageRating, String facebookId, String aboutMe, Boolean isPhoneNumberVerified, int driverCarpoolCount, int passengerCarpoolCount, Boolean isBlocked, Boolean isFavorite) {
        this.typename = Utils.checkNotNull(typename, "__typename == null");
        this.id = Utils.checkNotNull(id, "id == null");
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phoneNumber = Utils.checkNotNull(phoneNumber, "phoneNumber == null");
        this.gender = gender;
        this.phoneCountry = Utils.checkNotNull(phoneCountry, "phoneCountry == null");
        this.avatar = avatar;
        this.jobTitle = jobTitle;
        this.companyName = companyName;
        this.averageRating = averageRating;
        this.facebookId = facebookId;
        this.aboutMe = aboutMe;
        this.isPhoneNumberVerified = isPhoneNumberVerified;
        this.driverCarpoolCount = driverCarpoolCount;
        this.passengerCarpoolCount = passengerCarpoolCount;
        this.isBlocked = isBlocked;
        this.isFavorite = isFavorite;
    }

    public String getId() {
        return this.id;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public Gender getGender() {
        return this.gender;
    }

    public String getPhoneCountry() {
        return this.phoneCountry;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getJobTitle() {
        return this.jobTitle;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public double getAverageRating() {
        return this.averageRating;
    }

    public String getFacebookId() {
        return this.facebookId;
    }

    public String getAboutMe() {
        return this.aboutMe;
    }

    /**
     * Returns a boxed Boolean, so callers see three states: true, false, or null when the response
     * left the field out.
     */
    public Boolean isPhoneNumberVerified() {
        return this.isPhoneNumberVerified;
    }

    public int getDriverCarpoolCount() {
        return this.driverCarpoolCount;
    }

    public int getPassengerCarpoolCount() {
        return this.passengerCarpoolCount;
    }

    public Boolean isBlocked() {
        return this.isBlocked;
    }

    public Boolean isFavorite() {
        return this.isFavorite;
    }

    /**
     * Each call returns a new Marshaller bound to this instance, and it reads the current fields
     * when marshal runs.
     */
    public ResponseFieldMarshaller marshaller() {
        return new Marshaller();
    }

    @Override
    public String toString() {
        // Concurrent first calls may each build the string, but they produce identical text, so
        // whichever write lands last is harmless.
        if (this.$toString == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("UserFragment{__typename=");
            stringBuilder.append(this.typename);
            stringBuilder.append(", id=");
            stringBuilder.append(this.id);
            stringBuilder.append(", firstName=");
            stringBuilder.append(this.firstName);
            stringBuilder.append(", lastName=");
            stringBuilder.append(this.lastName);
            stringBuilder.append(", email=");
            stringBuilder.append(this.email);
            stringBuilder.append(", phoneNumber=");
            stringBuilder.append(this.phoneNumber);
            stringBuilder.append(", gender=");
            stringBuilder.append(this.gender);
            stringBuilder.append(", phoneCountry=");
            stringBuilder.append(this.phoneCountry);
            stringBuilder.append(", avatar=");
            stringBuilder.append(this.avatar);
            stringBuilder.append(", jobTitle=");
            stringBuilder.append(this.jobTitle);
            stringBuilder.append(", companyName=");
            stringBuilder.append(this.companyName);
            stringBuilder.append(", averageRating=");
            stringBuilder.append(this.averageRating);
            stringBuilder.append(", facebookId=");
            stringBuilder.append(this.facebookId);
            stringBuilder.append(", aboutMe=");
            stringBuilder.append(this.aboutMe);
            stringBuilder.append(", isPhoneNumberVerified=");
            stringBuilder.append(this.isPhoneNumberVerified);
            stringBuilder.append(", driverCarpoolCount=");
            stringBuilder.append(this.driverCarpoolCount);
            stringBuilder.append(", passengerCarpoolCount=");
            stringBuilder.append(this.passengerCarpoolCount);
            stringBuilder.append(", isBlocked=");
            stringBuilder.append(this.isBlocked);
            stringBuilder.append(", isFavorite=");
            stringBuilder.append(this.isFavorite);
            stringBuilder.append("}");
            this.$toString = stringBuilder.toString();
        }
        return this.$toString;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a UserFragment, null included, returns false before the cast.
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserFragment)) {
            return false;
        }
        UserFragment userFragment = (UserFragment) obj;
        // The four required strings are compared directly because the constructor guarantees they
        // are non-null, and the nullable fields treat two nulls as equal. averageRating is
        // compared through doubleToLongBits, so NaN equals NaN while 0.0 and -0.0 differ. This
        // matches Double.hashCode, so equal objects always get equal hashes.
        if (!(this.typename.equals(userFragment.typename) && this.id.equals(userFragment.id) && (this.firstName == null ? userFragment.firstName == null : this.firstName.equals(userFragment.firstName)) && ((this.lastName == null ? userFragment.lastName == null : this.lastName.equals(userFragment.lastName)) && ((this.email == null ? userFragment.email == null : this.email.equals(userFragment.email)) && this.phoneNumber.equals(userFragment.phoneNumber) && ((this.gender == null ? userFragment.gender == null : this.gender.equals(userFragment.gender)) && this.phoneCountry.equals(userFragment.phoneCountry) && ((this.avatar == null ? userFragment.avatar == null : this.avatar.equals(userFragment.avatar)) && ((this.jobTitle == null ? userFragment.jobTitle == null : this.jobTitle.equals(userFragment.jobTitle)) && ((this.companyName == null ? userFragment.companyName == null : this.companyName.equals(userFragment.companyName)) && Double.doubleToLongBits(this.averageRating) == Double.doubleToLongBits(userFragment.averageRating) && ((this.facebookId == null ? userFragment.facebookId == null : this.facebookId.equals(userFragment.facebookId)) && ((this.aboutMe == null ? userFragment.aboutMe == null : this.aboutMe.equals(userFragment.aboutMe)) && ((this.isPhoneNumberVerified == null ? userFragment.isPhoneNumberVerified == null : this.isPhoneNumberVerified.equals(userFragment.isPhoneNumberVerified)) && this.driverCarpoolCount == userFragment.driverCarpoolCount && this.passengerCarpoolCount == userFragment.passengerCarpoolCount && ((this.isBlocked == null ? userFragment.isBlocked == null : this.isBlocked.equals(userFragment.isBlocked)) && (this.isFavorite == null ? userFragment.isFavorite == null : this.isFavorite.equals(userFragment.isFavorite)))))))))))))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // As with toString, two threads may both compute the hash, but the inputs are final, so
        // they get the same number.
        if (!this.hashCodeComputed) {
            // Starts from typename.hashCode() ^ 1000003, then for each later field multiplies by
            // 1000003 and XORs in that field's hash, with null contributing 0. The int arithmetic
            // wraps on overflow. For example, a null email only multiplies the running value by
            // 1000003, because XOR with 0 leaves it unchanged.
            this.$hashCode = ((((((((((((((((((((((((((((((((((((this.typename.hashCode() ^ 1000003) * 1000003) ^ this.id.hashCode()) * 1000003) ^ (this.firstName == null ? 0 : this.firstName.hashCode())) * 1000003) ^ (this.lastName == null ? 0 : this.lastName.hashCode())) * 1000003) ^ (this.email == null ? 0 : this.email.hashCode())) * 1000003) ^ this.phoneNumber.hashCode()) * 1000003) ^ (this.gender == null ? 0 : this.gender.hashCode())) * 1000003) ^ this.phoneCountry.hashCode()) * 1000003) ^ (this.avatar == null ? 0 : this.avatar.hashCode())) * 1000003) ^ (this.jobTitle == null ? 0 : this.jobTitle.hashCode())) * 1000003) ^ (this.companyName == null ? 0 : this.companyName.hashCode())) * 1000003) ^ Double.valueOf(this.averageRating).hashCode()) * 1000003) ^ (this.facebookId == null ? 0 : this.facebookId.hashCode())) * 1000003) ^ (this.aboutMe == null ? 0 : this.aboutMe.hashCode())) * 1000003) ^ (this.isPhoneNumberVerified == null ? 0 : this.isPhoneNumberVerified.hashCode())) * 1000003) ^ this.driverCarpoolCount) * 1000003) ^ this.passengerCarpoolCount) * 1000003) ^ (this.isBlocked == null ? 0 : this.isBlocked.hashCode())) * 1000003) ^ (this.isFavorite == null ? 0 : this.isFavorite.hashCode());
            this.hashCodeComputed = true;
        }
        return this.$hashCode;
    }

    /**
     * An inner (non-static) class, so it reads the enclosing instance's fields directly. It has no
     * state of its own.
     */
    class Marshaller implements ResponseFieldMarshaller {
        Marshaller() {
        }

        @Override
        public void marshal(ResponseWriter responseWriter) {
            // Writes follow FIELDS index order. Changing an index here without changing FIELDS
            // would send a value under the wrong field name.
            responseWriter.writeString(UserFragment.FIELDS[0], UserFragment.this.typename);
            // The cast holds because FIELDS[1] was built with forCustomType, which yields a
            // CustomTypeField.
            responseWriter.writeCustom((ResponseField.CustomTypeField) UserFragment.FIELDS[1], UserFragment.this.id);
            responseWriter.writeString(UserFragment.FIELDS[2], UserFragment.this.firstName);
            responseWriter.writeString(UserFragment.FIELDS[3], UserFragment.this.lastName);
            responseWriter.writeString(UserFragment.FIELDS[4], UserFragment.this.email);
            responseWriter.writeString(UserFragment.FIELDS[5], UserFragment.this.phoneNumber);
            // Sends the enum constant's name, which the Mapper turns back with Gender.valueOf. A
            // null gender is written as null.
            responseWriter.writeString(UserFragment.FIELDS[6], UserFragment.this.gender != null ? UserFragment.this.gender.name() : null);
            responseWriter.writeString(UserFragment.FIELDS[7], UserFragment.this.phoneCountry);
            responseWriter.writeString(UserFragment.FIELDS[8], UserFragment.this.avatar);
            responseWriter.writeString(UserFragment.FIELDS[9], UserFragment.this.jobTitle);
            responseWriter.writeString(UserFragment.FIELDS[10], UserFragment.this.companyName);
            // averageRating and the two counts are primitives, so they are boxed for the writer
            // and are never null.
            responseWriter.writeDouble(UserFragment.FIELDS[11], Double.valueOf(UserFragment.this.averageRating));
            responseWriter.writeString(UserFragment.FIELDS[12], UserFragment.this.facebookId);
            responseWriter.writeString(UserFragment.FIELDS[13], UserFragment.this.aboutMe);
            responseWriter.writeBoolean(UserFragment.FIELDS[14], UserFragment.this.isPhoneNumberVerified);
            responseWriter.writeInt(UserFragment.FIELDS[15], Integer.valueOf(UserFragment.this.driverCarpoolCount));
            responseWriter.writeInt(UserFragment.FIELDS[16], Integer.valueOf(UserFragment.this.passengerCarpoolCount));
            responseWriter.writeBoolean(UserFragment.FIELDS[17], UserFragment.this.isBlocked);
            responseWriter.writeBoolean(UserFragment.FIELDS[18], UserFragment.this.isFavorite);
        }
    }

    /**
     * Stateless, so a single instance can map any number of responses.
     */
    public static final class Mapper implements ResponseFieldMapper<UserFragment> {
        @Override
        public UserFragment map(ResponseReader responseReader) {
            String typename = responseReader.readString(UserFragment.FIELDS[0]);
            // The ID custom type is read back as a String here, and the cast fails if the reader
            // returns another type.
            String id = (String) responseReader.readCustomType((ResponseField.CustomTypeField) UserFragment.FIELDS[1]);
            String firstName = responseReader.readString(UserFragment.FIELDS[2]);
            String lastName = responseReader.readString(UserFragment.FIELDS[3]);
            String email = responseReader.readString(UserFragment.FIELDS[4]);
            String phoneNumber = responseReader.readString(UserFragment.FIELDS[5]);
            String genderName = responseReader.readString(UserFragment.FIELDS[6]);
            // Gender.valueOf throws IllegalArgumentException for a name that matches no constant.
            // A null name stays null instead of being looked up.
            Gender gender = genderName != null ? Gender.valueOf(genderName) : null;
            // Java evaluates the arguments left to right, so the inline reads still run in FIELDS
            // order 7 through 18. The doubleValue and intValue calls unbox fields 11, 15 and 16,
            // which must therefore be present or a NullPointerException is thrown. A null in
            // __typename, id, phoneNumber or phoneCountry fails in the constructor's checks
            // instead.
            return new UserFragment(typename, id, firstName, lastName, email, phoneNumber, gender, responseReader.readString(UserFragment.FIELDS[7]), responseReader.readString(UserFragment.FIELDS[8]), responseReader.readString(UserFragment.FIELDS[9]), responseReader.readString(UserFragment.FIELDS[10]), responseReader.readDouble(UserFragment.FIELDS[11]).doubleValue(), responseReader.readString(UserFragment.FIELDS[12]), responseReader.readString(UserFragment.FIELDS[13]), responseReader.readBoolean(UserFragment.FIELDS[14]), responseReader.readInt(UserFragment.FIELDS[15]).intValue(), responseReader.readInt(UserFragment.FIELDS[16]).intValue(), responseReader.readBoolean(UserFragment.FIELDS[17]), responseReader.readBoolean(UserFragment.FIELDS[18]));
        }
    }
}
