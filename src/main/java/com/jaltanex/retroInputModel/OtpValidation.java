/*
 * Pairs an int UserId with an OTP string, stored exactly as passed with no length or digit check.
 */
package com.jaltanex.retroInputModel;

public class OtpValidation {

   int UserId=0;
   String OTP="";



   /**
    * The parameter OTP shadows the field, hence this.OTP; UserId differs in case and needs no
    * prefix.
    */
   public OtpValidation(int userId, String OTP) {
      UserId = userId;
      this.OTP = OTP;
   }

   public int getUserId() {
      return UserId;
   }

   public void setUserId(int userId) {
      UserId = userId;
   }

   public String getOTP() {
      return OTP;
   }

   public void setOTP(String OTP) {
      this.OTP = OTP;
   }

   @Override
   public String toString() {
      return "OtpValidation{" +
       "UserId=" + UserId +
       ", OTP='" + OTP + '\'' +
       '}';
   }
}
