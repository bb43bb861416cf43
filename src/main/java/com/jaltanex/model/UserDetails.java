/*
 * Holds a user's profile summary: two flags and three name-and-picture strings, all set by the
 * constructor and read or changed through is, get and set accessors, with toString for logging.
 */
package com.jaltanex.model;

public class UserDetails {

    /**
     * All five fields have package access, so classes in com.jaltanex.model can change them
     * without the setters; the initial false and empty values are always replaced by the sole
     * constructor.
     */
    boolean IsProfileUpdated=false;
    boolean StepsPerformed=false;

    String FirstName="";
    String LastName="";
    String ProfilePic="";

    public UserDetails(boolean isProfileUpdated, boolean stepsPerformed, String firstName, String lastName, String profilePic) {
        IsProfileUpdated = isProfileUpdated;
        StepsPerformed = stepsPerformed;
        FirstName = firstName;
        LastName = lastName;
        ProfilePic = profilePic;
    }

    /**
     * The accessors for IsProfileUpdated drop the Is prefix, giving isProfileUpdated and
     * setProfileUpdated, while StepsPerformed keeps its full name in isStepsPerformed.
     */
    public boolean isProfileUpdated() {
        return IsProfileUpdated;
    }

    public void setProfileUpdated(boolean profileUpdated) {
        IsProfileUpdated = profileUpdated;
    }

    public boolean isStepsPerformed() {
        return StepsPerformed;
    }

    public void setStepsPerformed(boolean stepsPerformed) {
        StepsPerformed = stepsPerformed;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public void setProfilePic(String profilePic) {
        ProfilePic = profilePic;
    }

    @Override
    public String toString() {
        return "UserDetails{" +
                "IsProfileUpdated=" + IsProfileUpdated +
                ", StepsPerformed=" + StepsPerformed +
                ", FirstName='" + FirstName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", ProfilePic='" + ProfilePic + '\'' +
                '}';
    }
}
