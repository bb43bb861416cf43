/*
 * Groups three ints, Id, UserId and IsCurrent, into one object; the single constructor fills all
 * three and each setter replaces one, accepting any int including zero or negatives.
 */
package com.jaltanex.retroInputModel;

public class GetPendingConsultationBill {

   int Id=0;
   /**
    * UserId and IsCurrent have no initializer, but the only constructor always assigns them, so
    * their values always come from the caller.
    */
   int UserId;
   int IsCurrent;



   public GetPendingConsultationBill(int id, int userId, int isCurrent) {
      Id = id;
      UserId = userId;
      IsCurrent = isCurrent;
   }

   public int getIsCurrent() {
      return IsCurrent;
   }

   public void setIsCurrent(int isCurrent) {
      IsCurrent = isCurrent;
   }

   public int getId() {
      return Id;
   }

   public void setId(int id) {
      Id = id;
   }

   public int getUserId() {
      return UserId;
   }

   public void setUserId(int userId) {
      UserId = userId;
   }

   @Override
   public String toString() {
      return "GetPendingConsultationBill{" +
       "Id=" + Id +
       ", UserId=" + UserId +
       ", IsCurrent=" + IsCurrent +
       '}';
   }
}
