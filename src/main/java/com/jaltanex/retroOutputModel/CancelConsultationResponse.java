/*
 * Pairs a boolean status with a message for a cancellation result. The constructor sets both and
 * toString prints them.
 */
package com.jaltanex.retroOutputModel;

public class CancelConsultationResponse {

    /**
     * These fields have no initialisers, but the constructor always assigns both, so the JVM
     * defaults false and null never show.
     */
    boolean Status;
    String Message;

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
        return "CancelConsultationResponse{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                '}';
    }

    public CancelConsultationResponse(boolean status, String message) {
        Status = status;
        Message = message;
    }
}
