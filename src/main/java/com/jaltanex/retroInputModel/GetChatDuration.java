/*
 * Holds a user id and a LastCount value, both set by the constructor at the end of the class.
 */
package com.jaltanex.retroInputModel;

public class GetChatDuration {
    int UserId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getLastCount() {
        return LastCount;
    }

    public void setLastCount(int lastCount) {
        LastCount = lastCount;
    }

    /**
     * This field is declared after the accessors that use it, but it is still a normal instance
     * field; declaration order has no effect on them.
     */
    int LastCount;

    @Override
    public String toString() {
        return "GetChatDuration{" +
                "UserId=" + UserId +
                ", LastCount=" + LastCount +
                '}';
    }

    public GetChatDuration(int userId, int lastCount) {
        UserId = userId;
        LastCount = lastCount;
    }
}
