/*
 * Holds three text values, an about text, a contact number and an email address, which the
 * constructor sets together and getters and setters then read or replace one at a time.
 */
package com.jaltanex.retroOutputModel;

public class AboutDigimedDtls {

    /**
     * The single constructor overwrites these empty-string defaults, so a null argument leaves the
     * field null.
     */
    String AboutText = "";
    String ContactNumber = "";
    String EmailAddress = "";

    public AboutDigimedDtls(String aboutText, String contactNumber, String emailAddress) {
        AboutText = aboutText;
        ContactNumber = contactNumber;
        EmailAddress = emailAddress;
    }

    public String getAboutText() {
        return AboutText;
    }

    public void setAboutText(String aboutText) {
        AboutText = aboutText;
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
}
