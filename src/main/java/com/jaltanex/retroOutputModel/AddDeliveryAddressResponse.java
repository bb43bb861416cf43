/*
 * Wraps one integer delivery id, set at construction and exposed through a getter, a setter and a
 * toString that prints it for logging.
 */
package com.jaltanex.retroOutputModel;

public class AddDeliveryAddressResponse {
    int OrderDeliveryId;

    public int getOrderDeliveryId() {
        return OrderDeliveryId;
    }

    public void setOrderDeliveryId(int orderDeliveryId) {
        OrderDeliveryId = orderDeliveryId;
    }

    @Override
    public String toString() {
        return "AddDeliveryAddressResponse{" +
                "OrderDeliveryId=" + OrderDeliveryId +
                '}';
    }

    public AddDeliveryAddressResponse(int orderDeliveryId) {
        OrderDeliveryId = orderDeliveryId;
    }
}
