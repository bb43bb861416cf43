/*
 * Reports a password change as a success flag and a message. The constructor sets both, and
 * toString prints them for logs.
 */
package com.jaltanex.retroOutputModel;

public class ChangePasswordResponse {

    boolean Success = false;
    String Message = "";

    public ChangePasswordResponse(boolean success, String message) {
        Success = success;
        Message = message;
    }

    public boolean isSuccess() {
        return Success;
    }

    /**
     * The flag is called Success rather than Status, so its accessors are isSuccess and
     * setSuccess.
     */
    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @Override
    public String toString() {
        return "ChangePasswordResponse{" +
                "Success=" + Success +
                ", Message='" + Message + '\'' +
                '}';
    }
}
