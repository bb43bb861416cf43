/*
 * Carries a UserId and a LastCount as one mutable object, set in that order by the constructor and
 * one at a time by the setters.
 */
package com.jaltanex.retroInputModel;

public class InsuranceListDetails {

   int UserId=0;
   int LastCount=0;


   /**
    * Neither argument is checked, so zero or negative values are stored as given.
    */
   public InsuranceListDetails(int userId, int lastCount) {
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
      return "MedicineListDetails{" +
       "UserId=" + UserId +
       ", LastCount=" + LastCount +
       '}';
   }
}
