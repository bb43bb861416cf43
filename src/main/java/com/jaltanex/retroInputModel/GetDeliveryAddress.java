/*
 * Wraps only the user id for a delivery address request, assigned by the constructor; the class
 * has no other state.
 */
package com.jaltanex.retroInputModel;

public class GetDeliveryAddress {
    int UserId;



    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public GetDeliveryAddress(int userId) {
        UserId = userId;
    }

    @Override
    public String toString() {
        return "GetDeliveryAddress{" +
                "UserId=" + UserId +
                '}';
    }
}
