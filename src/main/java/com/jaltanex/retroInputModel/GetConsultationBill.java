/*
 * Asks for a consultation bill by record id and user id, with an IsCurrent int, all three set by
 * the constructor.
 */
package com.jaltanex.retroInputModel;

public class GetConsultationBill {
    int Id;
    int UserId;
    /**
     * IsCurrent is an int rather than a boolean, so any value is stored, not just 0 or 1. How the
     * values map to a meaning is left to the receiver.
     */
    int IsCurrent;
    public int getIsCurrent() {
        return IsCurrent;
    }

    public void setIsCurrent(int isCurrent) {
        IsCurrent = isCurrent;
    }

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

    public GetConsultationBill(int id, int userId, int isCurrent) {
        Id = id;
        UserId = userId;
        IsCurrent = isCurrent;
    }

    @Override
    public String toString() {
        return "GetConsultationBill{" +
                "Id=" + Id +
                ", UserId=" + UserId +
                ", IsCurrent=" + IsCurrent +
                '}';
    }
}
