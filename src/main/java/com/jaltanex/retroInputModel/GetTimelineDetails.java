/*
 * Pairs a UserId with a LastCount; the constructor takes them in that order, so swapping the two
 * int arguments compiles silently and stores each in the other field.
 */
package com.jaltanex.retroInputModel;

public class GetTimelineDetails {

    int UserId=0;
    int LastCount=0;


    public GetTimelineDetails(int userId, int lastCount) {
        UserId = userId;
        LastCount = lastCount;
    }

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
     * Both values print unquoted, UserId first.
     */
    @Override
    public String toString() {
        return "GetTimelineDetails{" +
         "UserId=" + UserId +
         ", LastCount=" + LastCount +
         '}';
    }
}
