/*
 * Wraps a single user id in an object; the constructor sets it, and a getter, setter and toString
 * expose it, printing for example UserIdInput{UserId=7}.
 */
package com.jaltanex.retroInputModel;

public class UserIdInput {
    int UserId=0;

    public UserIdInput(int userId) {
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
        return "UserIdInput{" +
                "UserId=" + UserId +
                '}';
    }
}
