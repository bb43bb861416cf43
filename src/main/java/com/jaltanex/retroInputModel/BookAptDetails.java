package com.jaltanex.retroInputModel;

/**
 * An appointment request, used both to check a slot and to book it.
 */
public class BookAptDetails {
    int UserId=0,DoctorId=0,Type=0;
    String EmailAddress="",Description="",AppointmentDate="",AppointmentTime="";

    public BookAptDetails(int userId, int doctorId, String emailAddress, String description,
                          String appointmentDate, String appointmentTime, int type) {
        UserId = userId;
        DoctorId = doctorId;
        EmailAddress = emailAddress;
        Description = description;
        AppointmentDate = appointmentDate;
        AppointmentTime = appointmentTime;
        Type = type;
    }
}
