/*
 * Stand-in for the OpenTok video SDK (not served): the error handed to SessionListener.onError.
 */
package com.opentok.android;

public class OpentokError {
    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
