/*
 * Carries the values returned for a signed-in user: OTP, RepositoryPath, PlatformEndpointArn,
 * IdentityPoolId, email, name, UUID, a numeric user id, an offline question count and a
 * first-consultation offer flag. The constructor takes nine of the ten values. UUID is filled only
 * by setUUID and otherwise stays an empty string. Getters and setters read and replace single
 * fields without checks.
 */
package com.jaltanex.retroOutputModel;

public class LoginUserResponse {
    String OTP = "";
    String RepositoryPath = "";
    String PlatformEndpointArn = "";
    String IdentityPoolId = "";
    String EmailAddress = "";
    String Name = "";
    String UUID = "";
    int UserId = 0;
    int OfflineQuestionCount = 0;
    /**
     * FirstConsultationOffer has no initialiser and would default to false, but the constructor
     * always assigns it.
     */
    boolean FirstConsultationOffer;


    /**
     * The parameter order differs from the field order: Name comes last, after the offer flag, and
     * userId comes before the count. Callers must follow this signature, not the field list.
     */
    public LoginUserResponse(String OTP, String repositoryPath, String platformEndpointArn, String identityPoolId, String emailAddress, int userId, int OfflineQuestionCount, boolean firstConsultationOffer, String Name) {
        // this. is needed where a parameter has the field's exact name, as with OTP,
        // OfflineQuestionCount and Name; the other parameters start in lowercase and assign
        // without it.
        this.OTP = OTP;
        RepositoryPath = repositoryPath;
        PlatformEndpointArn = platformEndpointArn;
        IdentityPoolId = identityPoolId;
        EmailAddress = emailAddress;
        UserId = userId;
        this.OfflineQuestionCount = OfflineQuestionCount;
        FirstConsultationOffer = firstConsultationOffer;
        this.Name = Name;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public String getRepositoryPath() {
        return RepositoryPath;
    }

    public void setRepositoryPath(String repositoryPath) {
        RepositoryPath = repositoryPath;
    }

    public String getPlatformEndpointArn() {
        return PlatformEndpointArn;
    }

    public void setPlatformEndpointArn(String platformEndpointArn) {
        PlatformEndpointArn = platformEndpointArn;
    }

    public String getIdentityPoolId() {
        return IdentityPoolId;
    }

    public void setIdentityPoolId(String identityPoolId) {
        IdentityPoolId = identityPoolId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getOfflineQuestionCount() {
        return OfflineQuestionCount;
    }

    public void setOfflineQuestionCount(int offlineQuestionCount) {
        OfflineQuestionCount = offlineQuestionCount;
    }

    public boolean isFirstConsultationOffer() {
        return FirstConsultationOffer;
    }

    public void setFirstConsultationOffer(boolean firstConsultationOffer) {
        FirstConsultationOffer = firstConsultationOffer;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    @Override
    public String toString() {
        // The output lists every field except UUID, with strings quoted and numbers and the flag
        // printed bare.
        return "LoginUserResponse{" +
                "OTP='" + OTP + '\'' +
                ", RepositoryPath='" + RepositoryPath + '\'' +
                ", PlatformEndpointArn='" + PlatformEndpointArn + '\'' +
                ", IdentityPoolId='" + IdentityPoolId + '\'' +
                ", EmailAddress='" + EmailAddress + '\'' +
                ", Name='" + Name + '\'' +
                ", UserId=" + UserId +
                ", OfflineQuestionCount=" + OfflineQuestionCount +
                ", FirstConsultationOffer=" + FirstConsultationOffer +
                '}';
    }
}
