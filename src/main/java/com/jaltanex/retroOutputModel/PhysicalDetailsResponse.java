/*
 * Holds a user's physical measurements, keyed by an integer user id: blood group, height, weight
 * and BMI, all as strings. BMI is stored as supplied and is never computed from height and weight
 * here, so the three can stop matching if only one of them is set.
 */
package com.jaltanex.retroOutputModel;

public class PhysicalDetailsResponse {
    int UserId= 0;
    String BloodGroup= "";
    String Height= "";
    String Weight= "";
    String BMI= "";

    public PhysicalDetailsResponse(int userId, String bloodGroup, String height, String weight, String BMI) {
        UserId = userId;
        BloodGroup = bloodGroup;
        Height = height;
        Weight = weight;
        // this. is needed because the parameter BMI has the field's exact name; the other
        // parameters differ from their fields by case.
        this.BMI = BMI;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getBloodGroup() {
        return BloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        BloodGroup = bloodGroup;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getBMI() {
        return BMI;
    }

    public void setBMI(String BMI) {
        this.BMI = BMI;
    }

    @Override
    public String toString() {
        return "PhysicalDetailsResponse{" +
                "UserId=" + UserId +
                ", BloodGroup='" + BloodGroup + '\'' +
                ", Height='" + Height + '\'' +
                ", Weight='" + Weight + '\'' +
                ", BMI='" + BMI + '\'' +
                '}';
    }
}
