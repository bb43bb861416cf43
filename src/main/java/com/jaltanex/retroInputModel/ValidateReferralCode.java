/*
 * Carries a mobile number, a referral code and a user type for one referral check, all set
 * together by the constructor.
 */
package com.jaltanex.retroInputModel;

public class ValidateReferralCode {

    /**
     * These fields have no initialisers, but the only constructor assigns every one of them.
     */
    String MobileNumber,ReferralCode;
    int UserType;

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getReferralCode() {
        return ReferralCode;
    }

    public void setReferralCode(String referralCode) {
        ReferralCode = referralCode;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    /**
     * The constructor sits after the accessors; its argument order is mobileNumber, referralCode,
     * userType.
     */
    public ValidateReferralCode(String mobileNumber, String referralCode, int userType) {

        MobileNumber = mobileNumber;
        ReferralCode = referralCode;
        UserType = userType;
    }

    @Override
    public String toString() {
        // Null strings print as 'null' inside quotes, so a missing code shows as
        // ReferralCode='null'.
        return "ValidateReferralCode{" +
                "MobileNumber='" + MobileNumber + '\'' +
                ", ReferralCode='" + ReferralCode + '\'' +
                ", UserType=" + UserType +
                '}';
    }
}
