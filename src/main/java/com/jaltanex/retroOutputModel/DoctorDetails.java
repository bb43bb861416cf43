/*
 * Describes one doctor: numeric id and experience, name parts, picture, qualification, address,
 * city and state, and a list of speciality entries of the nested SpecialityDetails type. The
 * constructor sets every field at once, and getters and setters expose each one. The list is held
 * by reference, so its contents belong to whoever built it. toString prints the nested entries
 * through the list's own toString.
 */
package com.jaltanex.retroOutputModel;

import java.util.ArrayList;

public class DoctorDetails {

    int UserId = 0;
    int Experience = 0;
    String FirstName = "";
    String LastName = "";
    String ProfilePic = "";
    String Qualification = "";
    String Address = "";
    String City = "";
    /**
     * Stays null until the constructor or setSpeciality assigns it, and the constructor passes a
     * null argument straight through. Callers must null-check the list before iterating it.
     */
    ArrayList<SpecialityDetails> Speciality = null;
    /**
     * State has no initialiser, unlike the other strings, but the constructor always assigns it,
     * so the difference never shows after construction.
     */
    String State;

    /**
     * The parameter order differs from the field order: state comes before the speciality list at
     * the end. userId and experience are both int, so swapping them still compiles.
     */
    public DoctorDetails(int userId, int experience, String firstName, String lastName, String profilePic, String qualification, String address, String city, String state, ArrayList<SpecialityDetails> speciality) {
        UserId = userId;
        Experience = experience;
        FirstName = firstName;
        LastName = lastName;
        ProfilePic = profilePic;
        Qualification = qualification;
        Address = address;
        City = city;
        State = state;
        Speciality = speciality;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getExperience() {
        return Experience;
    }

    public void setExperience(int experience) {
        Experience = experience;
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

    public String getQualification() {
        return Qualification;
    }

    public void setQualification(String qualification) {
        Qualification = qualification;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object.
     */
    public ArrayList<SpecialityDetails> getSpeciality() {
        return Speciality;
    }

    /**
     * Stores the caller's list by reference; later changes the caller makes to that list show up
     * here.
     */
    public void setSpeciality(ArrayList<SpecialityDetails> speciality) {
        Speciality = speciality;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    /**
     * Speciality is printed through ArrayList.toString, which calls each
     * SpecialityDetails.toString, giving nested braces. A null list prints as "null".
     */
    @Override
    public String toString() {
        return "DoctorDetails{" +
                "UserId=" + UserId +
                ", Experience=" + Experience +
                ", FirstName='" + FirstName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", ProfilePic='" + ProfilePic + '\'' +
                ", Qualification='" + Qualification + '\'' +
                ", Address='" + Address + '\'' +
                ", City='" + City + '\'' +
                ", State='" + State + '\'' +
                ", Speciality=" + Speciality +
                '}';
    }

    /**
     * An inner class, not static, so each instance needs an enclosing DoctorDetails. Outside this
     * class it is created as doctor.new SpecialityDetails(id, name), not with a plain new.
     */
    public class SpecialityDetails {
        int SpecialityId = 0;
        String SpecialityName = "";

        /**
         * Sets both fields from the arguments, replacing the zero and empty-string defaults.
         */
        public SpecialityDetails(int specialityId, String specialityName) {
            SpecialityId = specialityId;
            SpecialityName = specialityName;
        }

        public int getSpecialityId() {
            return SpecialityId;
        }

        public void setSpecialityId(int specialityId) {
            SpecialityId = specialityId;
        }

        public String getSpecialityName() {
            return SpecialityName;
        }

        public void setSpecialityName(String specialityName) {
            SpecialityName = specialityName;
        }

        @Override
        public String toString() {
            return "SpecialityDetails{" +
                    "SpecialityId=" + SpecialityId +
                    ", SpecialityName='" + SpecialityName + '\'' +
                    '}';
        }
    }
}
