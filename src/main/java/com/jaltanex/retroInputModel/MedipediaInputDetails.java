/*
 * Combines a UserId, a LastCount and a SearchString; the constructor stores all three as given and
 * the setters replace them one at a time.
 */
package com.jaltanex.retroInputModel;

public class MedipediaInputDetails {

   int UserId=0;
   int LastCount=0;
   /**
    * The search text is kept verbatim, not trimmed, lowercased or checked for null, so a null
    * argument replaces the "" default.
    */
   String SearchString="";


   public MedipediaInputDetails(int userId, int lastCount, String searchString) {
      UserId = userId;
      LastCount = lastCount;
      SearchString = searchString;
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

   public String getSearchString() {
      return SearchString;
   }

   public void setSearchString(String searchString) {
      SearchString = searchString;
   }

   @Override
   public String toString() {
      return "MedipediaInputDetails{" +
       "UserId=" + UserId +
       ", LastCount=" + LastCount +
       ", SearchString='" + SearchString + '\'' +
       '}';
   }
}
