/*
 * Builds a JSON object from sign-up details passed as arguments. The static method works only from
 * its parameters and never reads or writes the instance fields declared above it.
 */
package com.jaltanex.retroInputModel;

import org.json.JSONObject;

public class SignUpUser {
    String Title="",FirstName="",LastName="",UserName="",DateOfBirth="",Gender="",CountryCode="",MobileNumber="",EmailAddress="",Website="",Address="",Password="";
    int Age=0,UserId=0;

    /**
     * Takes fourteen arguments and writes each under a capitalised key; age and userId go in as
     * JSON numbers and showName as a JSON boolean.
     */
    public static JSONObject signUpUser(String title, String firstName, String lastName, String dateOfBirth,
                                        String gender, String countryCode, String mobileNumber, String emailAddress,
                                        String website, String address, String password, int age, int userId, boolean showName){

        JSONObject jsonObject=null;
        try {
            // The object is created before the first put, so if a later put throws, the caller
            // gets an object holding only the keys added so far rather than null.
            jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a null string argument
            // leaves that key out of the result.
            jsonObject.put("Title", title);
            jsonObject.put("FirstName", firstName);
            jsonObject.put("LastName", lastName);
            jsonObject.put("DateOfBirth", dateOfBirth);
            jsonObject.put("Gender", gender);
            jsonObject.put("CountryCode", countryCode);
            jsonObject.put("MobileNumber", mobileNumber);
            jsonObject.put("EmailAddress", emailAddress);
            jsonObject.put("Website", website);
            jsonObject.put("Address", address);
            jsonObject.put("Password", password);
            jsonObject.put("Age", age);
            jsonObject.put("UserId", userId);
            jsonObject.put("ShowName",showName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
