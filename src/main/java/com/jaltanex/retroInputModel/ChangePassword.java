/*
 * Holds a user id with the old and new password strings for a password change; the constructor
 * sets all three.
 */
package com.jaltanex.retroInputModel;

public class ChangePassword {

    public ChangePassword(int userId, String oldPassword, String password) {
        UserId = userId;
        OldPassword = oldPassword;
        Password = password;
    }

    /**
     * These fields are declared after the constructor, but their initializers still run before its
     * body, so the constructor's values win. A null password argument stays null because nothing
     * here replaces it.
     */
    int UserId = 0;
String OldPassword = "";
String Password = "";

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    @Override
    public String toString() {
        return "ChangePasswordResponse{" +
                "UserId=" + UserId +
                ", OldPassword='" + OldPassword + '\'' +
                ", Password='" + Password + '\'' +
                '}';
    }
}
