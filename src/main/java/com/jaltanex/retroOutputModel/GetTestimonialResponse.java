/*
 * Holds one testimonial as a user string and a message string, set by the constructor and
 * changeable through setters.
 */
package com.jaltanex.retroOutputModel;

import java.io.Serializable;

/**
 * Both fields are Strings, so default Java serialisation covers them all. No serialVersionUID is
 * declared, so the runtime computes one from the class shape.
 */
public class GetTestimonialResponse implements Serializable {
    String User = "";
    String Message = "";

    public GetTestimonialResponse(String user, String message) {
        User = user;
        Message = message;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @Override
    public String toString() {
        return "GetTestimonialResponse{" +
                "User='" + User + '\'' +
                ", Message='" + Message + '\'' +
                '}';
    }
}
