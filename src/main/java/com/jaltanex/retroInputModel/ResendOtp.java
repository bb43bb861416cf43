package com.jaltanex.retroInputModel;

/**
 * Asks the server to send a new OTP to the user.
 */
public class ResendOtp {
    int UserId=0;

    public ResendOtp(int userId) {
        UserId = userId;
    }
}
