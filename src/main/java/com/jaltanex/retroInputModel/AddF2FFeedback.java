package com.jaltanex.retroInputModel;

/**
 * Feedback on a face-to-face appointment: whether it was attended, a rating such as "3.0", and
 * a comment.
 */
public class AddF2FFeedback {
    int UserId=0,AppointmentId=0;
    boolean IsAttended=false;
    String Rating="",Comments="";

    public AddF2FFeedback(int userId, int appointmentId, boolean isAttended, String rating, String comments) {
        UserId = userId;
        AppointmentId = appointmentId;
        IsAttended = isAttended;
        Rating = rating;
        Comments = comments;
    }
}
