/*
 * Bundles three ints, seven strings and a reminder flag into one mutable object. The single
 * constructor takes every value in a fixed positional order and stores it as given, and the
 * getters and setters then read or replace one field each with no validation. toString renders
 * everything on one line, quoting the strings.
 */
package com.jaltanex.retroInputModel;

public class InsuranceDetails {

   int Id=0;
   int UserId=0;
   /**
    * ReminderDays is a plain int, so nothing here stops zero or negative values.
    */
   int ReminderDays=0;
   String InsuranceProvider="";
   String InsuranceNumber="";
   String PolicyName="";
   /**
    * Validity and ReminderTime are free-form strings; no date or time format is parsed or checked
    * here.
    */
   String Validity="";
   String Coverage="";
   String Note="";
   String ReminderTime="";
   /**
    * Because the field name starts with "is", its accessors are isReminderSet() and
    * setReminderSet(boolean), following the JavaBeans boolean naming pattern.
    */
   boolean isReminderSet=false;

   /**
    * Seven String parameters sit side by side after the ints, so passing two in the wrong order
    * compiles and silently stores each in the other field; a null argument is stored as null,
    * replacing the "" default.
    */
   public InsuranceDetails(int id, int userId, int reminderDays,
       String insuranceProvider, String insuranceNumber, String policyName,
       String validity, String coverage, String note, String reminderTime,
       boolean isReminderSet) {
      Id = id;
      UserId = userId;
      ReminderDays = reminderDays;
      InsuranceProvider = insuranceProvider;
      InsuranceNumber = insuranceNumber;
      PolicyName = policyName;
      Validity = validity;
      Coverage = coverage;
      Note = note;
      ReminderTime = reminderTime;
      this.isReminderSet = isReminderSet;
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

   public int getReminderDays() {
      return ReminderDays;
   }

   public void setReminderDays(int reminderDays) {
      ReminderDays = reminderDays;
   }

   public String getInsuranceProvider() {
      return InsuranceProvider;
   }

   public void setInsuranceProvider(String insuranceProvider) {
      InsuranceProvider = insuranceProvider;
   }

   public String getInsuranceNumber() {
      return InsuranceNumber;
   }

   public void setInsuranceNumber(String insuranceNumber) {
      InsuranceNumber = insuranceNumber;
   }

   public String getPolicyName() {
      return PolicyName;
   }

   public void setPolicyName(String policyName) {
      PolicyName = policyName;
   }

   public String getValidity() {
      return Validity;
   }

   public void setValidity(String validity) {
      Validity = validity;
   }

   public String getCoverage() {
      return Coverage;
   }

   public void setCoverage(String coverage) {
      Coverage = coverage;
   }

   public String getNote() {
      return Note;
   }

   public void setNote(String note) {
      Note = note;
   }

   public String getReminderTime() {
      return ReminderTime;
   }

   public void setReminderTime(String reminderTime) {
      ReminderTime = reminderTime;
   }

   public boolean isReminderSet() {
      return isReminderSet;
   }

   public void setReminderSet(boolean reminderSet) {
      isReminderSet = reminderSet;
   }

   /**
    * A null string field prints as 'null' inside quotes, the same as the four-letter text null
    * would.
    */
   @Override
   public String toString() {
      return "InsuranceDetails{" +
       "Id=" + Id +
       ", UserId=" + UserId +
       ", ReminderDays=" + ReminderDays +
       ", InsuranceProvider='" + InsuranceProvider + '\'' +
       ", InsuranceNumber='" + InsuranceNumber + '\'' +
       ", PolicyName='" + PolicyName + '\'' +
       ", Validity='" + Validity + '\'' +
       ", Coverage='" + Coverage + '\'' +
       ", Note='" + Note + '\'' +
       ", ReminderTime='" + ReminderTime + '\'' +
       ", isReminderSet=" + isReminderSet +
       '}';
   }
}
