/*
 * Wraps only a user id, given at construction, for a cart details request; a 0 user id is stored
 * without complaint.
 */
package com.jaltanex.retroInputModel;

public class GetCartDetails {
    int UserId = 0;

    public GetCartDetails(int userId) {
        UserId = userId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    @Override
    public String toString() {
        return "GetCartDetails{" +
                "UserId=" + UserId +
                '}';
    }
}
