/*
 * Reports a code generation result: whether the user exists, the user id, a message and the
 * generated code string. The constructor sets all four, and accessors and toString expose them.
 */
package com.jaltanex.retroOutputModel;

public class GenerateCodeResponse {

    /**
     * Exposed as isUserExists and setUserExists, dropping the Is prefix of the field name.
     */
    boolean IsUserExists = false;
    int UserId = 0;
    String Message = "";
    String Code = "";

    /**
     * message and code are both String and adjacent, so passing them in reverse order compiles
     * without error.
     */
    public GenerateCodeResponse(boolean isUserExists, int userId, String message, String code) {
        IsUserExists = isUserExists;
        UserId = userId;
        Message = message;
        Code = code;
    }

    public boolean isUserExists() {
        return IsUserExists;
    }

    public void setUserExists(boolean userExists) {
        IsUserExists = userExists;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    @Override
    public String toString() {
        return "GenerateCodeResponse{" +
                "IsUserExists=" + IsUserExists +
                ", UserId=" + UserId +
                ", Message='" + Message + '\'' +
                ", Code='" + Code + '\'' +
                '}';
    }
}
