/*
 * Identifies one record to delete by its id together with a user id, both plain ints set by the
 * constructor.
 */
package com.jaltanex.retroInputModel;

public class DeleteInsDetails {
/**
 * Primitive ints cannot be null; a 0 passed in is kept as it is.
 */
int Id = 0;
int UserId = 0;

    public DeleteInsDetails(int id, int userId) {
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
