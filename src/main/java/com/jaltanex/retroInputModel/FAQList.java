/*
 * Bundles the criteria for an FAQ list request: user, speciality and type ids, a LastCount value,
 * a search string and an IsMyFAQs flag. All six are passed to the constructor in that order.
 */
package com.jaltanex.retroInputModel;

public class FAQList {

    int UserId  = 0;
    int LastCount = 0;
    int SpecialityId = 0;
    int TypeId = 0;
    String SearchString = "";
    /**
     * An empty SearchString is stored as is; no trimming or null check happens here.
     */
    boolean IsMyFAQs = false;

    public FAQList(int userId, int lastCount, int specialityId, int typeId, String searchString, boolean isMyFAQs) {
        UserId = userId;
        LastCount = lastCount;
        SpecialityId = specialityId;
        TypeId = typeId;
        SearchString = searchString;
        IsMyFAQs = isMyFAQs;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getLastCount() {
        return LastCount;
    }

    public void setLastCount(int lastCount) {
        LastCount = lastCount;
    }

    public int getSpecialityId() {
        return SpecialityId;
    }

    public void setSpecialityId(int specialityId) {
        SpecialityId = specialityId;
    }

    public String getSearchString() {
        return SearchString;
    }

    public void setSearchString(String searchString) {
        SearchString = searchString;
    }

    /**
     * Under JavaBeans naming this getter and setter pair exposes a property called myFAQs, while
     * the field is named IsMyFAQs. Bean-based mappers and field-based mappers therefore see
     * different names.
     */
    public boolean isMyFAQs() {
        return IsMyFAQs;
    }

    public void setMyFAQs(boolean myFAQs) {
        IsMyFAQs = myFAQs;
    }

    @Override
    public String toString() {
        return "FAQList{" +
                "UserId=" + UserId +
                ", LastCount=" + LastCount +
                ", SpecialityId=" + SpecialityId +
                ", TypeId=" + TypeId +
                ", SearchString='" + SearchString + '\'' +
                ", IsMyFAQs=" + IsMyFAQs +
                '}';
    }
}
