/*
 * Wraps a single int id for a bill lookup, set by the constructor and changeable through its
 * setter.
 */
package com.jaltanex.retroInputModel;

public class GetAppointmentBill {
    int Id = 0;

    public GetAppointmentBill(int id) {
        Id = id;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    @Override
    public String toString() {
        return "GetAppointmentBill{" +
                "Id=" + Id +
                '}';
    }
}
