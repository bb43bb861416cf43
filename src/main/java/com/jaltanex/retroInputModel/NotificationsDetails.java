/*
 * Carries a UserId and a LastCount as a mutable pair; the constructor sets both and each setter
 * overwrites one, accepting any int.
 */
package com.jaltanex.retroInputModel;

public class NotificationsDetails {

   int UserId=0;
   int LastCount=0;

   public NotificationsDetails(int userId, int lastCount) {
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
    * For (2, 15) the output is NotificationsDetails{UserId=2, LastCount=15}.
    */
   @Override
   public String toString() {
      return "NotificationsDetails{" +
       "UserId=" + UserId +
       ", LastCount=" + LastCount +
       '}';
   }
}
