/*
 * Groups the values for one user check: a mobile number, a password, two device strings, a user
 * type and a referral code. All six are set by the single constructor, and each has a getter and
 * setter.
 */
package com.jaltanex.retroInputModel;

public class ValidateUser {
    String MobileNumber="",Password="",GCMID="",IMEI="";
    int UserType=0;
    /**
     * Unlike the strings declared above, ReferralCode has no empty default; the constructor still
     * assigns it, so a null argument is kept as null.
     */
    String ReferralCode;

    /**
     * The GCMID, IMEI and ReferralCode parameters share their field names, which is why those
     * three assignments need this.; the other parameters differ from their fields in case.
     */
    public ValidateUser(String mobileNumber, String password, String GCMID, String IMEI, int userType,String ReferralCode) {
        MobileNumber = mobileNumber;
        Password = password;
        this.GCMID = GCMID;
        this.IMEI = IMEI;
        UserType = userType;
        this.ReferralCode=ReferralCode;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getGCMID() {
        return GCMID;
    }

    public void setGCMID(String GCMID) {
        this.GCMID = GCMID;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getReferralCode() {
        return ReferralCode;
    }

    public void setReferralCode(String referralCode) {
        ReferralCode = referralCode;
    }
    @Override
    public String toString() {
        // Prints every field, the password included, with strings in single quotes and UserType
        // unquoted.
        return "ValidateUser{" +
                "MobileNumber='" + MobileNumber + '\'' +
                ", Password='" + Password + '\'' +
                ", GCMID='" + GCMID + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", UserType=" + UserType +
                ", ReferralCode='" + ReferralCode + '\'' +
                '}';
    }
}
