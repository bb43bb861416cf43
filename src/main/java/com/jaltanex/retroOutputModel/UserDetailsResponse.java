/*
 * Read-only user profile: name and title, date of birth and age, gender, contact details, website,
 * address and picture. It also carries counts of consultations, reports and timeline entries, and
 * a flag for showing the name.
 */
package com.jaltanex.retroOutputModel;

public class UserDetailsResponse {

    /**
     * Every number starts at 0, so a zero count reads the same whether it means none or was never
     * set.
     */
    int UserId = 0, Age = 0, ConsultationCount = 0, ReportCount = 0, TimelineCount = 0;
    /**
     * DateOfBirth and Age are stored separately; nothing here derives one from the other, so they
     * can disagree.
     */
    String Title = "", FirstName = "", LastName = "", DateOfBirth = "", Gender = "", CountryCode = "",
            MobileNumber = "", EmailAddress = "", Website = "", Address = "", ProfilePic = "";
    /**
     * Starts false, so the name counts as hidden unless the flag was set true.
     */
    boolean ShowName = false;

    public int getUserId() {
        return UserId;
    }

    public int getAge() {
        return Age;
    }

    public int getConsultationCount() {
        return ConsultationCount;
    }

    public int getReportCount() {
        return ReportCount;
    }

    public int getTimelineCount() {
        return TimelineCount;
    }

    public String getTitle() {
        return Title;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getGender() {
        return Gender;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public String getWebsite() {
        return Website;
    }

    public String getAddress() {
        return Address;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public boolean isShowName() {
        return ShowName;
    }
}
