/*
 * Holds only the message text returned after saving an FAQ.
 */
package com.jaltanex.retroOutputModel;

public class SaveFAQResponse {

    String Message = "";

    public String getMessage() {
        return Message;
    }
}
