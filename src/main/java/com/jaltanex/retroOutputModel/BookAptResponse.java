/*
 * Pairs a boolean status with a message for a booking result. The constructor sets both and
 * toString prints them for logging.
 */
package com.jaltanex.retroOutputModel;

public class BookAptResponse {

    boolean Status = false;
    String Message = "";

    /**
     * Status comes first, then message, the same order as the fields.
     */
    public BookAptResponse(boolean status, String message) {
        Status = status;
        Message = message;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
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
        return "BookAptResponse{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                '}';
    }
}
