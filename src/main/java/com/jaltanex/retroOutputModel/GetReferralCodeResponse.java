/*
 * Pairs a referral code string with a boolean Status. Both are set by the two-argument constructor
 * and exposed through getters and setters.
 */
package com.jaltanex.retroOutputModel;

public class GetReferralCodeResponse {
    String ReferralCode;
    /**
     * The boolean getter is isStatus(), and nothing here ties Status to whether ReferralCode is
     * set.
     */
    boolean Status;

    public String getReferralCode() {
        return ReferralCode;
    }

    public void setReferralCode(String referralCode) {
        ReferralCode = referralCode;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "GetReferralCodeResponse{" +
                "ReferralCode='" + ReferralCode + '\'' +
                ", Status=" + Status +
                '}';
    }

    public GetReferralCodeResponse(String referralCode, boolean status) {
        ReferralCode = referralCode;
        Status = status;
    }
}
