/*
 * Gathers seven strings and an int UserType into one mutable object. The constructor stores each
 * argument as given, with no trimming or format check on the email, mobile number or country code,
 * and the setters replace single fields afterwards.
 */
package com.jaltanex.retroInputModel;

public class LoginUser {

   /**
    * Every string starts as "" but the constructor overwrites each, so a null argument leaves that
    * field null.
    */
   String EmailAddress="";
   String Password="";
   String MobileNumber="";
   String CountryCode="";
   String GCMID="";
   String IMEI="";
   String ReferralCode="";
   /**
    * UserType is a raw int; no set of allowed values is enforced here.
    */
   int UserType=0;


   /**
    * The parameters GCMID and IMEI share their field names, so those two assignments need this. to
    * reach the fields; the others differ only in case and assign directly.
    */
   public LoginUser(String emailAddress, String password,
       String mobileNumber, String countryCode, String GCMID, String IMEI,
       String referralCode, int userType) {
      EmailAddress = emailAddress;
      Password = password;
      MobileNumber = mobileNumber;
      CountryCode = countryCode;
      this.GCMID = GCMID;
      this.IMEI = IMEI;
      ReferralCode = referralCode;
      UserType = userType;
   }

   public String getEmailAddress() {
      return EmailAddress;
   }

   public void setEmailAddress(String emailAddress) {
      EmailAddress = emailAddress;
   }

   public String getPassword() {
      return Password;
   }

   public void setPassword(String password) {
      Password = password;
   }

   public String getMobileNumber() {
      return MobileNumber;
   }

   public void setMobileNumber(String mobileNumber) {
      MobileNumber = mobileNumber;
   }

   public String getCountryCode() {
      return CountryCode;
   }

   public void setCountryCode(String countryCode) {
      CountryCode = countryCode;
   }

   public String getGCMID() {
      return GCMID;
   }

   public void setGCMID(String GCMID) {
      this.GCMID = GCMID;
   }

   public String getIMEI() {
      return IMEI;
   }

   public void setIMEI(String IMEI) {
      this.IMEI = IMEI;
   }

   public int getUserType() {
      return UserType;
   }

   public void setUserType(int userType) {
      UserType = userType;
   }

   public String getReferralCode() {
      return ReferralCode;
   }

   public void setReferralCode(String referralCode) {
      ReferralCode = referralCode;
   }

   /**
    * Every field appears in declaration order, strings in single quotes and UserType unquoted.
    */
   @Override
   public String toString() {
      return "LoginUser{" +
       "EmailAddress='" + EmailAddress + '\'' +
       ", Password='" + Password + '\'' +
       ", MobileNumber='" + MobileNumber + '\'' +
       ", CountryCode='" + CountryCode + '\'' +
       ", GCMID='" + GCMID + '\'' +
       ", IMEI='" + IMEI + '\'' +
       ", ReferralCode='" + ReferralCode + '\'' +
       ", UserType=" + UserType +
       '}';
   }
}
