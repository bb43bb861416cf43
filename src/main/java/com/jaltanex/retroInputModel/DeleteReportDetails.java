/*
 * Holds the id of a record to remove and the user id it belongs to, set together by the
 * constructor.
 */
package com.jaltanex.retroInputModel;

public class DeleteReportDetails {
    /**
     * No check rejects zero or negative ids; the values pass through untouched.
     */
    int Id = 0;
    int UserId = 0;

    public DeleteReportDetails(int id, int userId) {
        Id = id;
        UserId = userId;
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

    @Override
    public String toString() {
        return "DeleteInsDetails{" +
                "Id=" + Id +
                ", UserId=" + UserId +
                '}';
    }
}
