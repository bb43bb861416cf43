/*
 * Holds a user type number together with mobile number and country code strings, all assigned at
 * construction.
 */
package com.jaltanex.retroInputModel;

public class GenerateCode {
    int UserType = 0;
    /**
     * The number and the country code are separate strings. Nothing here joins, trims or validates
     * them, so a leading + or spaces survive as given.
     */
    String MobileNumber = "";
    String CountryCode = "";

    public GenerateCode(int userType, String mobileNumber, String countryCode) {
        UserType = userType;
        MobileNumber = mobileNumber;
        CountryCode = countryCode;
    }

    /**
     * UserType is an int code with no range check.
     */
    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    @Override
    public String toString() {
        return "ResetPassword{" +
                "UserType=" + UserType +
                ", MobileNumber='" + MobileNumber + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                '}';
    }
}
