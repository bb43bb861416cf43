/*
 * Holds one delivery address with its contact person, place and default flag, filled only through
 * the constructor.
 */
package com.jaltanex.retroInputModel;

/**
 * Adds or edits a delivery address. OrderDeliveryId is 0 for a new address.
 */
public class AddDeliveryAddress {
    /**
     * Pincode is an int, so a leading zero in a code, such as 012345, would become 12345.
     */
    int OrderDeliveryId=0,UserId=0,Pincode=0;
    String ContactPerson="",ContactNumber="",EmailAddress="",Address="",City="",State="";
    boolean IsDefault=false;

    public AddDeliveryAddress(int orderDeliveryId, int userId, String contactPerson, String contactNumber,
                              String emailAddress, String address, String city, String state, int pincode,
                              boolean isDefault) {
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
