/*
 * Gathers the filters for a doctor list request: a search name, user and speciality ids, a
 * LastCount value, a gender string and three boolean flags. The constructor takes all eight values
 * in declaration order, and setters allow changing single ones later. toString lists every field.
 */
package com.jaltanex.retroInputModel;

public class DoctorListDetails {
    String SearchName = "";
    int UserId = 0;
    int SpecialityId = 0;
    int LastCount = 0;
    /**
     * BestMatch, Alphabetically and Experience are independent flags. Nothing here stops several
     * of them being true at once, so any choice between them is left to whoever reads the request.
     */
    boolean BestMatch = false;
    boolean Alphabetically = false;
    /**
     * Gender is free text; an empty string, null or any other value is stored without checks.
     */
    String Gender = "";
    boolean Experience = false;

    /**
     * Argument order matters. bestMatch, alphabetically and experience are all booleans, so
     * swapping two of them still compiles and silently changes the request.
     */
    public DoctorListDetails(String searchName, int userId, int specialityId, int lastCount, boolean bestMatch, boolean alphabetically, String gender, boolean experience) {
        SearchName = searchName;
        UserId = userId;
        SpecialityId = specialityId;
        LastCount = lastCount;
        BestMatch = bestMatch;
        Alphabetically = alphabetically;
        Gender = gender;
        Experience = experience;
    }

    public String getSearchName() {
        return SearchName;
    }

    public void setSearchName(String searchName) {
        SearchName = searchName;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getSpecialityId() {
        return SpecialityId;
    }

    public void setSpecialityId(int specialityId) {
        SpecialityId = specialityId;
    }

    public int getLastCount() {
        return LastCount;
    }

    public void setLastCount(int lastCount) {
        LastCount = lastCount;
    }

    public boolean isBestMatch() {
        return BestMatch;
    }

    public void setBestMatch(boolean bestMatch) {
        BestMatch = bestMatch;
    }

    public boolean isAlphabetically() {
        return Alphabetically;
    }

    public void setAlphabetically(boolean alphabetically) {
        Alphabetically = alphabetically;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public boolean isExperience() {
        return Experience;
    }

    public void setExperience(boolean experience) {
        Experience = experience;
    }

    @Override
    public String toString() {
        return "DoctorListDetails{" +
                "SearchName='" + SearchName + '\'' +
                ", UserId=" + UserId +
                ", SpecialityId=" + SpecialityId +
                ", LastCount=" + LastCount +
                ", BestMatch=" + BestMatch +
                ", Alphabetically=" + Alphabetically +
                ", Gender='" + Gender + '\'' +
                ", Experience=" + Experience +
                '}';
    }
}
