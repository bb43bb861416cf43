/*
 * Carries a UserId and a LastCount as one mutable object; the constructor takes them in that order
 * and no member validates them.
 */
package com.jaltanex.retroInputModel;

public class MedicineListDetails {

   int UserId=0;
   int LastCount=0;


   public MedicineListDetails(int userId, int lastCount) {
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
    * For (4, 0) this gives MedicineListDetails{UserId=4, LastCount=0}.
    */
   @Override
   public String toString() {
      return "MedicineListDetails{" +
       "UserId=" + UserId +
       ", LastCount=" + LastCount +
       '}';
   }
}
