/*
 * Wraps a single OrderDeliveryId int; for 12, toString gives
 * RemoveDeliveryAddress{OrderDeliveryId=12}.
 */
package com.jaltanex.retroInputModel;

public class RemoveDeliveryAddress {



   int OrderDeliveryId=0;


   /**
    * Any int is accepted, including 0, which is also the field's initial value.
    */
   public RemoveDeliveryAddress(int orderDeliveryId) {
      OrderDeliveryId = orderDeliveryId;
   }

   public int getOrderDeliveryId() {
      return OrderDeliveryId;
   }

   public void setOrderDeliveryId(int orderDeliveryId) {
      OrderDeliveryId = orderDeliveryId;
   }


   @Override
   public String toString() {
      return "RemoveDeliveryAddress{" +
       "OrderDeliveryId=" + OrderDeliveryId +
       '}';
   }
}
