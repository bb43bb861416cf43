/*
 * Carries a record id, a user id and a LastCount value, all ints set by the constructor and
 * exposed through getters and setters; toString prints the three in declaration order.
 */
package com.jaltanex.retroInputModel;

public class ConsultationResponse {
    int Id  = 0;
   int UserId = 0;
   /**
    * LastCount is stored as given; negative or zero values are not rejected here.
    */
   int LastCount = 0;

    public ConsultationResponse(int id, int userId, int lastCount) {
        Id = id;
        UserId = userId;
        LastCount = lastCount;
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

    public int getLastCount() {
        return LastCount;
    }

    public void setLastCount(int lastCount) {
        LastCount = lastCount;
    }

    @Override
    public String toString() {
        return "ConsultationResponse{" +
                "Id=" + Id +
                ", UserId=" + UserId +
                ", LastCount=" + LastCount +
                '}';
    }
}
