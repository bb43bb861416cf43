/*
 * Represents one saved delivery address for a user: an address id, the user id, contact name,
 * phone, email, street address, city, state, a numeric pincode and a default flag. The
 * ten-argument constructor fills every field, and each field has a matching getter and setter.
 * Nothing here checks how many of a user's addresses are marked default; the flag is stored as
 * given.
 */
package com.jaltanex.retroOutputModel;

public class GetDeliveryAddressResponse {
    int OrderDeliveryId;
    int UserId;
    String ContactPerson;
    /**
     * ContactNumber is a String, so leading zeros and symbols such as + are kept as given.
     */
    String ContactNumber;
    String EmailAddress;
    String Address;
    String City;
    String State;
    /**
     * Pincode is an int, so leading zeros cannot be represented. A code of 012345 and a code of
     * 12345 are held as the same number, 12345, and print that way in toString.
     */
    int Pincode;
    boolean IsDefault;

    public int getOrderDeliveryId() {
        return OrderDeliveryId;
    }

    public void setOrderDeliveryId(int orderDeliveryId) {
        OrderDeliveryId = orderDeliveryId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getContactPerson() {
        return ContactPerson;
    }

    public void setContactPerson(String contactPerson) {
        ContactPerson = contactPerson;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public int getPincode() {
        return Pincode;
    }

    public void setPincode(int pincode) {
        Pincode = pincode;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    /**
     * The parameter is named aDefault because default is a Java keyword; the matching getter is
     * isDefault().
     */
    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    @Override
    public String toString() {
        return "GetDeliveryAddressResponse{" +
                "OrderDeliveryId=" + OrderDeliveryId +
                ", UserId=" + UserId +
                ", ContactPerson='" + ContactPerson + '\'' +
                ", ContactNumber='" + ContactNumber + '\'' +
                ", EmailAddress='" + EmailAddress + '\'' +
                ", Address='" + Address + '\'' +
                ", City='" + City + '\'' +
                ", State='" + State + '\'' +
                ", Pincode=" + Pincode +
                ", IsDefault=" + IsDefault +
                '}';
    }

    /**
     * The arguments run: id, user id, the contact fields, the address fields, pincode, then
     * isDefault. Six adjacent String parameters mean that a swapped pair still compiles.
     */
    public GetDeliveryAddressResponse(int orderDeliveryId, int userId, String contactPerson, String contactNumber, String emailAddress, String address, String city, String state, int pincode, boolean isDefault) {
        OrderDeliveryId = orderDeliveryId;
        UserId = userId;
        ContactPerson = contactPerson;
        ContactNumber = contactNumber;
        EmailAddress = emailAddress;
        Address = address;
        City = city;
        State = state;
        Pincode = pincode;
        IsDefault = isDefault;
    }
}
