/*
 * Reports the result of an OTP check as a status code and a message. It also has a UUID slot that
 * the constructor leaves empty; only setUUID fills it.
 */
package com.jaltanex.retroOutputModel;

public class OtpValidationResponse {
    int StatusCode = 0;
    String Message = "";
    String UUID = "";

    public OtpValidationResponse(int statusCode, String message) {

        StatusCode = statusCode;
        Message = message;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    @Override
    public String toString() {
        // The printed form shows only the status code and the message.
        return "OtpValidationResponse{" +
                "StatusCode=" + StatusCode +
                ", Message='" + Message + '\'' +
                '}';
    }
}
