/*
 * Stores enum-like lookup values in the EnumList table through ActiveAndroid, with each row
 * pairing an id and a numeric type with a text value. No column is declared unique, so the same
 * eId can appear in more than one row.
 */
package com.jaltanex.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "EnumList")
public class EnumList extends Model implements Serializable {
    private static final long serialVersionUID = 1L;

    //region Column Names
    public static final String E_ID = "EId";
    public static final String ENUM_TYPE = "EnumType";
    public static final String ENUM_VALUE = "EnumValue";
    //endregion
    //region DataMembers
    @Column(name = E_ID)
    public int eId = 0;
    @Column(name = ENUM_TYPE)
    public int enumType = 0;
    @Column(name = ENUM_VALUE)
    public String enumValue = "";
    //endregion

    //region Constructor
    public EnumList() {
    }

    public EnumList(int eId, int enumType, String enumValue) {
        this.eId = eId;
        this.enumType = enumType;
        this.enumValue = enumValue;
    }
}
