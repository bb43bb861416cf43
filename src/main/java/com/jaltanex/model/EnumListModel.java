/*
 * Pairs an integer id and an enum type code with a string value in a mutable record, set by the
 * constructor and changed through the setters.
 */
package com.jaltanex.model;

public class EnumListModel {

    /**
     * All three fields have package access and start at 0 or empty, but the constructor replaces
     * each.
     */
    int Id=0;
    int EnumType=0;
    String Value="";

    public EnumListModel(int id, int enumType, String value) {
        this.Id = id;
        this.EnumType = enumType;
        this.Value = value;
    }

    @Override
    public String toString() {
        return "EnumOutputResponse{" +
                "Id=" + Id +
                ", EnumType=" + EnumType +
                ", Value='" + Value + '\'' +
                '}';
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getEnumType() {
        return EnumType;
    }

    public void setEnumType(int enumType) {
        EnumType = enumType;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
