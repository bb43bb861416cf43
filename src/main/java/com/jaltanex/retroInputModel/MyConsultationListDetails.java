/*
 * Holds three ints, UserId, LastCount and DoctorId, filled together by the constructor and one by
 * one by the setters, with no checks on any value.
 */
package com.jaltanex.retroInputModel;

public class MyConsultationListDetails {

   int UserId=0;
   int LastCount=0;
   int DoctorId=0;


   /**
    * All three parameters are int, so the compiler cannot catch a call that passes doctorId in the
    * userId or lastCount position.
    */
   public MyConsultationListDetails(int userId, int lastCount, int doctorId) {
      UserId = userId;
      LastCount = lastCount;
      DoctorId = doctorId;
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

   public int getDoctorId() {
      return DoctorId;
   }

   public void setDoctorId(int doctorId) {
      DoctorId = doctorId;
   }

   @Override
   public String toString() {
      return "MyConsultationListDetails{" +
       "UserId=" + UserId +
       ", LastCount=" + LastCount +
       ", DoctorId=" + DoctorId +
       '}';
   }
}
