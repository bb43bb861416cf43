package com.jaltanex.retroOutputModel;

/**
 * Reply of ResendOTP; the app reads nothing from it.
 */
public class ResendOtpResponse {
}
