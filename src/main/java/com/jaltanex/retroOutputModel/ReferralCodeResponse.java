package com.jaltanex.retroOutputModel;

public class ReferralCodeResponse {

    /**
     * 1 means the referral code is valid.
     */
    int StatusCode = 0;
    String Message = "";

    public int getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }
}
