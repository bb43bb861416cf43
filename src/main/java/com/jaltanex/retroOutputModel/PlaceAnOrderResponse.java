/*
 * Carries the outcome of an order attempt as a boolean Status and a Message. The constructor sets
 * both together, and the setters change them one at a time.
 */
package com.jaltanex.retroOutputModel;

public class PlaceAnOrderResponse {
   /**
    * Neither field has an initialiser; the only constructor always assigns both, so a null message
    * comes only from passing null.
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
        return "PlaceAnOrderResponse{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                '}';
    }

    public PlaceAnOrderResponse(boolean status, String message) {

        Status = status;
        Message = message;
    }
}
