/*
 * Pairs an int UserId with a Password string, both stored as passed by the constructor and
 * replaceable through the setters; no length or content rule is checked here.
 */
package com.jaltanex.retroInputModel;

public class ResetPassword {


    int UserId=0;
    String Password="";



   public ResetPassword(int userId, String password) {
      UserId = userId;
      Password = password;
   }

   public int getUserId() {
      return UserId;
   }

   public void setUserId(int userId) {
      UserId = userId;
   }

   public String getPassword() {
      return Password;
   }

   public void setPassword(String password) {
      Password = password;
   }


   @Override
   public String toString() {
      return "ResetPassword{" +
       "UserId=" + UserId +
       ", Password='" + Password + '\'' +
       '}';
   }
}
