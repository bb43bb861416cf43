/*
 * Holds an id, a user id, a count and a search string as one mutable object; the constructor sets
 * all four and each has a getter and setter.
 */
package com.jaltanex.retroInputModel;

public class SharedReports {
    int Id=0,UserId=0,LastCount=0;
    String SearchString="";

    /**
     * Three int parameters come in a row, so callers must pass id, userId and lastCount in exactly
     * that order; the compiler cannot catch a swap.
     */
    public SharedReports(int id, int userId, int lastCount, String searchString) {
        Id = id;
        UserId = userId;
        LastCount = lastCount;
        SearchString = searchString;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    public String getSearchString() {
        return SearchString;
    }

    public void setSearchString(String searchString) {
        SearchString = searchString;
    }

    @Override
    public String toString() {
        // SearchString is quoted and the ints are not, so a null search prints as
        // SearchString='null'.
        return "SharedReports{" +
                "Id=" + Id +
                ", UserId=" + UserId +
                ", LastCount=" + LastCount +
                ", SearchString='" + SearchString + '\'' +
                '}';
    }
}
