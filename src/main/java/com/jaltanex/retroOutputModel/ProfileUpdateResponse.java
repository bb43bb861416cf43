/*
 * Result of a profile update: whether it was applied, plus the first name, last name and picture
 * path. The flag starts false and the strings start empty.
 */
package com.jaltanex.retroOutputModel;

public class ProfileUpdateResponse {

    boolean IsUpdated = false;
    String FirstName = "";
    String LastName = "";
    String ProfilePic = "";

    public boolean isUpdated() {
        return IsUpdated;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getProfilePic() {
        return ProfilePic;
    }
}
