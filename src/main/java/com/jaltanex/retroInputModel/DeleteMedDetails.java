/*
 * Names a record to delete by id plus a user id, both ints assigned in the constructor and
 * reachable through getters and setters.
 */
package com.jaltanex.retroInputModel;

public class DeleteMedDetails {
    /**
     * The field names and types match DeleteInsDetails, so both classes have the same field
     * layout.
     */
    int Id = 0;
    int UserId = 0;

    public DeleteMedDetails(int id, int userId) {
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
