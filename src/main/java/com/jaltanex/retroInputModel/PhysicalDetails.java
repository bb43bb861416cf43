/*
 * Holds a UserId with four values kept as strings: BloodGroup, Height, Weight and BMI. Each is
 * stored as passed, so BMI is never computed from Height and Weight here and can disagree with
 * them.
 */
package com.jaltanex.retroInputModel;

public class PhysicalDetails {

   int UserId=0;
   String BloodGroup="";
   String Height="";
   String Weight="";
   String BMI="";

   /**
    * The BMI parameter has the same name as its field, so it is assigned through this.BMI; the
    * others differ in case and assign directly.
    */
   public PhysicalDetails(int userId, String bloodGroup, String height,
       String weight, String BMI) {
      UserId = userId;
      BloodGroup = bloodGroup;
      Height = height;
      Weight = weight;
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
      return "PhysicalDetails{" +
       "UserId=" + UserId +
       ", BloodGroup='" + BloodGroup + '\'' +
       ", Height='" + Height + '\'' +
       ", Weight='" + Weight + '\'' +
       ", BMI='" + BMI + '\'' +
       '}';
   }
}
