/*
 * Carries one string of notification ids together with the user id they belong to, both set by the
 * constructor.
 */
package com.jaltanex.retroInputModel;

public class ClearNotification {
    String Ids = "";

public ClearNotification(String ids, int userId) {
        Ids = ids;
        UserId = userId;
    }

    public String getIds() {
        return Ids;
    }

    public void setIds(String ids) {
        Ids = ids;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    @Override
    public String toString() {
        return "ClearNotification{" +
                "Ids='" + Ids + '\'' +
                ", UserId=" + UserId +
                '}';
    }

    /**
     * Although this field is declared last, its initializer runs before the constructor body, so
     * the userId argument is the value that remains.
     */
    int UserId = 0;
}
