/*
 * Holds two ints, nine strings and a reminder flag in one mutable object. The twelve-argument
 * constructor stores each value as given, the getters and setters expose them one by one without
 * validation, and toString prints them all in a fixed order.
 */
package com.jaltanex.retroInputModel;

public class MedicineDetails {

   int Id=0;
   int UserId=0;
   String Medicine="";
   /**
    * Strength and Dosage are kept as strings apart from their unit strings, so no numeric parsing
    * or unit conversion happens here.
    */
   String Strength="";
   String StrengthUnit="";
   String Dosage="";
   String DosageUnit="";
   String RouteOfAdmin="";
   /**
    * Start and end dates are unparsed strings; nothing checks their format or that the end follows
    * the start.
    */
   String StartDateMedicine="";
   String ReminderTime="";
   boolean isReminderSet=false;
   /**
    * EndDateMedicine is the one string without an "" initializer, but the only constructor assigns
    * it, so its value always comes from the caller.
    */
   String EndDateMedicine;

   /**
    * The parameter order puts endDateMedicine before reminderTime, unlike the field order, so
    * callers must follow this parameter list rather than the declarations above.
    */
   public MedicineDetails(int id, int userId, String medicine, String strength,
       String strengthUnit, String dosage, String dosageUnit,
       String routeOfAdmin, String startDateMedicine, String endDateMedicine,
       String reminderTime, boolean isReminderSet) {
      Id = id;
      UserId = userId;
      Medicine = medicine;
      Strength = strength;
      StrengthUnit = strengthUnit;
      Dosage = dosage;
      DosageUnit = dosageUnit;
      RouteOfAdmin = routeOfAdmin;
      StartDateMedicine = startDateMedicine;
      EndDateMedicine = endDateMedicine;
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

   public String getMedicine() {
      return Medicine;
   }

   public void setMedicine(String medicine) {
      Medicine = medicine;
   }

   public String getStrength() {
      return Strength;
   }

   public void setStrength(String strength) {
      Strength = strength;
   }

   public String getStrengthUnit() {
      return StrengthUnit;
   }

   public void setStrengthUnit(String strengthUnit) {
      StrengthUnit = strengthUnit;
   }

   public String getDosage() {
      return Dosage;
   }

   public void setDosage(String dosage) {
      Dosage = dosage;
   }

   public String getDosageUnit() {
      return DosageUnit;
   }

   public void setDosageUnit(String dosageUnit) {
      DosageUnit = dosageUnit;
   }

   public String getRouteOfAdmin() {
      return RouteOfAdmin;
   }

   public void setRouteOfAdmin(String routeOfAdmin) {
      RouteOfAdmin = routeOfAdmin;
   }

   public String getStartDateMedicine() {
      return StartDateMedicine;
   }

   public void setStartDateMedicine(String startDateMedicine) {
      StartDateMedicine = startDateMedicine;
   }

   public String getEndDateMedicine() {
      return EndDateMedicine;
   }

   public void setEndDateMedicine(String endDateMedicine) {
      EndDateMedicine = endDateMedicine;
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
    * Output follows the constructor order rather than the field declarations, with EndDateMedicine
    * before ReminderTime; a null string shows as 'null'.
    */
   @Override
   public String toString() {
      return "MedicineDetails{" +
       "Id=" + Id +
       ", UserId=" + UserId +
       ", Medicine='" + Medicine + '\'' +
       ", Strength='" + Strength + '\'' +
       ", StrengthUnit='" + StrengthUnit + '\'' +
       ", Dosage='" + Dosage + '\'' +
       ", DosageUnit='" + DosageUnit + '\'' +
       ", RouteOfAdmin='" + RouteOfAdmin + '\'' +
       ", StartDateMedicine='" + StartDateMedicine + '\'' +
       ", EndDateMedicine='" + EndDateMedicine + '\'' +
       ", ReminderTime='" + ReminderTime + '\'' +
       ", isReminderSet=" + isReminderSet +
       '}';
   }
}
