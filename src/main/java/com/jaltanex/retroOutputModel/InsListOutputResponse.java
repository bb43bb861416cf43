/*
 * Holds one insurance policy record as flat values: an integer id, eight text fields for number,
 * validity, coverage, note, policy name, provider, reminder time and reminder days, and a reminder
 * flag. The fields are package-private, so classes in this package can read or write them directly
 * as well as through the getters and setters. The constructor takes every value in declaration
 * order and overwrites the empty-string and zero defaults, so a null argument is stored as null.
 */
package com.jaltanex.retroOutputModel;

public class InsListOutputResponse {

    int Id = 0;
    String InsuranceNumber = "";
    String Validity = "";
    String Coverage = "";
    String Note = "";
    String PolicyName = "";
    String InsuranceProvider = "";
    /**
     * Validity, ReminderTime and ReminderDays are plain strings; nothing here parses or checks
     * their format, so any text passed in is stored as it is.
     */
    String ReminderTime = "";
    String ReminderDays = "";
    /**
     * The field itself is named isReminderSet, so the getter isReminderSet and the field share a
     * name, while the setter is setReminderSet.
     */
    boolean isReminderSet = false;

    public InsListOutputResponse(int id, String insuranceNumber, String validity, String coverage, String note, String policyName, String insuranceProvider, String reminderTime, String reminderDays, boolean isReminderSet) {
        Id = id;
        InsuranceNumber = insuranceNumber;
        Validity = validity;
        Coverage = coverage;
        Note = note;
        PolicyName = policyName;
        InsuranceProvider = insuranceProvider;
        ReminderTime = reminderTime;
        ReminderDays = reminderDays;
        // Without this., the parameter isReminderSet would shadow the field, the assignment would
        // go to the parameter, and the field would stay false.
        this.isReminderSet = isReminderSet;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getInsuranceNumber() {
        return InsuranceNumber;
    }

    public void setInsuranceNumber(String insuranceNumber) {
        InsuranceNumber = insuranceNumber;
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

    public String getPolicyName() {
        return PolicyName;
    }

    public void setPolicyName(String policyName) {
        PolicyName = policyName;
    }

    public String getInsuranceProvider() {
        return InsuranceProvider;
    }

    public void setInsuranceProvider(String insuranceProvider) {
        InsuranceProvider = insuranceProvider;
    }

    public String getReminderTime() {
        return ReminderTime;
    }

    public void setReminderTime(String reminderTime) {
        ReminderTime = reminderTime;
    }

    public String getReminderDays() {
        return ReminderDays;
    }

    public void setReminderDays(String reminderDays) {
        ReminderDays = reminderDays;
    }

    public boolean isReminderSet() {
        return isReminderSet;
    }

    public void setReminderSet(boolean reminderSet) {
        isReminderSet = reminderSet;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes, so empty values show as '' and nulls as
        // 'null'; the id and the flag are printed bare.
        return "InsListOutputResponse{" +
                "Id=" + Id +
                ", InsuranceNumber='" + InsuranceNumber + '\'' +
                ", Validity='" + Validity + '\'' +
                ", Coverage='" + Coverage + '\'' +
                ", Note='" + Note + '\'' +
                ", PolicyName='" + PolicyName + '\'' +
                ", InsuranceProvider='" + InsuranceProvider + '\'' +
                ", ReminderTime='" + ReminderTime + '\'' +
                ", ReminderDays='" + ReminderDays + '\'' +
                ", isReminderSet=" + isReminderSet +
                '}';
    }
}
