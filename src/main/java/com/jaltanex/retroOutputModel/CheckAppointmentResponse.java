/*
 * Reports an appointment check as an integer status code and a message, both set by the
 * constructor.
 */
package com.jaltanex.retroOutputModel;

public class CheckAppointmentResponse {

    /**
     * Status is an int here, not a boolean as in the booking and cancel responses, so callers
     * compare codes rather than test a flag. No value is given a meaning in this class.
     */
    int Status = 0;
    String Message = "";

    public CheckAppointmentResponse(int status, String message) {
        Status = status;
        Message = message;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @Override
    public String toString() {
        return "CheckAppointmentResponse{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                '}';
    }
}
