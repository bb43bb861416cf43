/*
 * Outcome of a password reset: a success flag and a message text.
 */
package com.jaltanex.retroOutputModel;

public class ResetPasswordResponse {

    boolean Success = false;
    String Message = "";

    public boolean isSuccess() {
        return Success;
    }

    public String getMessage() {
        return Message;
    }
}
