/*
 * Describes one medicine entry: an id, the medicine name, strength and dosage with their units in
 * separate strings, start and end dates, route of administration, a reminder time and a reminder
 * flag. Values pass through unchanged. Dates, amounts and units are all strings, so nothing here
 * parses, converts or checks that the end date follows the start date. The constructor sets all
 * eleven fields, and each getter and setter touches just one.
 */
package com.jaltanex.retroOutputModel;

public class MedicineListResponse {

    int Id = 0;
    String Medicine = "";
    /**
     * Strength holds the amount alone and StrengthUnit holds its unit; Dosage and DosageUnit are
     * split the same way, so showing a value such as 500 mg means joining the two strings.
     */
    String Strength = "";
    String Dosage = "";
    String StartDate = "";
    String EndDate = "";
    String RouteOfAdmin = "";
    String StrengthUnit = "";
    String DosageUnit = "";
    String ReminderTime = "";
    boolean isReminderSet = false;

    /**
     * The amounts come before the units: strength and dosage first, then strengthUnit and
     * dosageUnit further on. Swapping two of these same-typed strings still compiles, so keep the
     * positions straight.
     */
    public MedicineListResponse(int id, String medicine, String strength, String dosage, String startDate, String endDate, String routeOfAdmin, String strengthUnit, String dosageUnit, String reminderTime, boolean isReminderSet) {
        Id = id;
        Medicine = medicine;
        Strength = strength;
        Dosage = dosage;
        StartDate = startDate;
        EndDate = endDate;
        RouteOfAdmin = routeOfAdmin;
        StrengthUnit = strengthUnit;
        DosageUnit = dosageUnit;
        ReminderTime = reminderTime;
        // this. is required because the parameter isReminderSet hides the field of the same name.
        this.isReminderSet = isReminderSet;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    public String getDosage() {
        return Dosage;
    }

    public void setDosage(String dosage) {
        Dosage = dosage;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getRouteOfAdmin() {
        return RouteOfAdmin;
    }

    public void setRouteOfAdmin(String routeOfAdmin) {
        RouteOfAdmin = routeOfAdmin;
    }

    public String getStrengthUnit() {
        return StrengthUnit;
    }

    public void setStrengthUnit(String strengthUnit) {
        StrengthUnit = strengthUnit;
    }

    public String getDosageUnit() {
        return DosageUnit;
    }

    public void setDosageUnit(String dosageUnit) {
        DosageUnit = dosageUnit;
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

    @Override
    public String toString() {
        // Each string is quoted, so an empty unit shows as '' and a null one as 'null'.
        return "MedicineListResponse{" +
                "Id=" + Id +
                ", Medicine='" + Medicine + '\'' +
                ", Strength='" + Strength + '\'' +
                ", Dosage='" + Dosage + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", RouteOfAdmin='" + RouteOfAdmin + '\'' +
                ", StrengthUnit='" + StrengthUnit + '\'' +
                ", DosageUnit='" + DosageUnit + '\'' +
                ", ReminderTime='" + ReminderTime + '\'' +
                ", isReminderSet=" + isReminderSet +
                '}';
    }
}
