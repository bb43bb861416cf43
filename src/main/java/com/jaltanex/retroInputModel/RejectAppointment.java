/*
 * Groups three ints, Id, UserId and AppointmentId, in a mutable object; the constructor, declared
 * after the accessors, takes them in that same order, and each setter overwrites one without
 * checks.
 */
package com.jaltanex.retroInputModel;

public class RejectAppointment {


    /**
     * There are no initializers, but the only constructor sets all three, so none stays at the
     * default 0 unless 0 is passed.
     */
    int Id;
    int UserId;
    int AppointmentId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getAppointmentId() {
        return AppointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        AppointmentId = appointmentId;
    }

    public RejectAppointment(int id, int userId, int appointmentId) {
        Id = id;
        UserId = userId;
        AppointmentId = appointmentId;
    }

    @Override
    public String toString() {
        return "RejectAppointment{" +
         "Id=" + Id +
         ", UserId=" + UserId +
         ", AppointmentId=" + AppointmentId +
         '}';
    }
}
