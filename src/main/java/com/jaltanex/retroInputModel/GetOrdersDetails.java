/*
 * Holds a UserId and a LastCount in one mutable object, set together by the constructor and one at
 * a time by the setters, none of which checks its argument.
 */
package com.jaltanex.retroInputModel;

public class GetOrdersDetails {

   int UserId=0;
   int LastCount=0;


   /**
    * The field initializers are overwritten here, so any int the caller passes is stored, zero and
    * negatives included.
    */
   public GetOrdersDetails(int userId, int lastCount) {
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


   @Override
   public String toString() {
      return "GetOrdersDetails{" +
       "UserId=" + UserId +
       ", LastCount=" + LastCount +
       '}';
   }
}
