/*
 * Holds a UserId and a LastCount as a mutable pair; the constructor takes them in that order, the
 * setters replace them singly, and no value is validated.
 */
package com.jaltanex.retroInputModel;

public class PatientReportsInput {

   int UserId=0;
   int LastCount=0;


   public PatientReportsInput(int userId, int lastCount) {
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
    * For (1, 0) this gives PatientReportsInput{UserId=1, LastCount=0}.
    */
   @Override
   public String toString() {
       return "PatientReportsInput{" +
        "UserId=" + UserId +
        ", LastCount=" + LastCount +
        '}';
   }
}
