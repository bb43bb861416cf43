/*
 * Describes one order: ids for the order and the user, the date, status, final value and payment
 * status as text, and a list of line items of the inner OrderSubDetails class. The outer
 * constructor takes an already built list and stores that reference directly, so later changes to
 * the caller's list show through getOrderDetails. OrderSubDetails is a non-static inner class, so
 * each line item must be created through an existing GetOrdersResponse instance.
 */
package com.jaltanex.retroOutputModel;

import java.util.ArrayList;

public class GetOrdersResponse {
    int OrderId = 0;
    int UserId = 0;
    String OrderDate = "";
    String OrderStatus = "";
    /**
     * FinalValue is text and is not recomputed from the line items, so it can differ from the sum
     * of Quantity times SellingPrice.
     */
    String FinalValue = "";
    String PaymentStatus = "";
    /**
     * Defaults to null, and the constructor stores whatever list it is given. toString prints null
     * for a missing list, or the list's bracketed form otherwise. OrderSubDetails has no toString
     * of its own here, so each item prints in Object's default class-name-and-hash form.
     */
    ArrayList<OrderSubDetails> OrderDetails = null;

    public GetOrdersResponse(int orderId, int userId, String orderDate, String orderStatus, String finalValue, String paymentStatus, ArrayList<OrderSubDetails> orderDetails) {
        OrderId = orderId;
        UserId = userId;
        OrderDate = orderDate;
        OrderStatus = orderStatus;
        FinalValue = finalValue;
        PaymentStatus = paymentStatus;
        OrderDetails = orderDetails;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getFinalValue() {
        return FinalValue;
    }

    public void setFinalValue(String finalValue) {
        FinalValue = finalValue;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * response's data.
     */
    public ArrayList<OrderSubDetails> getOrderDetails() {
        return OrderDetails;
    }

    public void setOrderDetails(ArrayList<OrderSubDetails> orderDetails) {
        OrderDetails = orderDetails;
    }

    @Override
    public String toString() {
        return "GetOrdersResponse{" +
                "OrderId=" + OrderId +
                ", UserId=" + UserId +
                ", OrderDate='" + OrderDate + '\'' +
                ", OrderStatus='" + OrderStatus + '\'' +
                ", FinalValue='" + FinalValue + '\'' +
                ", PaymentStatus='" + PaymentStatus + '\'' +
                ", OrderDetails=" + OrderDetails +
                '}';
    }


    /**
     * As an inner class that is not static, each instance holds a reference to an enclosing
     * GetOrdersResponse. Instances are created as outer.new OrderSubDetails(...).
     */
    public class OrderSubDetails {
        int ItemId = 0;
        int Quantity = 0;
        String ItemName = "";
        /**
         * SellingPrice is the text price of one item. A line total, such as Quantity 3 at 50.00
         * giving 150.00, is not computed here.
         */
        String SellingPrice = "";
        String ImagePath = "";

        public OrderSubDetails(int itemId, int quantity, String itemName, String sellingPrice, String imagePath) {
            ItemId = itemId;
            Quantity = quantity;
            ItemName = itemName;
            SellingPrice = sellingPrice;
            ImagePath = imagePath;
        }

        public int getItemId() {
            return ItemId;
        }

        public void setItemId(int itemId) {
            ItemId = itemId;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public String getItemName() {
            return ItemName;
        }

        public void setItemName(String itemName) {
            ItemName = itemName;
        }

        public String getSellingPrice() {
            return SellingPrice;
        }

        public void setSellingPrice(String sellingPrice) {
            SellingPrice = sellingPrice;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String imagePath) {
            ImagePath = imagePath;
        }
    }
}
