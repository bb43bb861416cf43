/*
 * Maps one description record per consultation to the DDtls table through ActiveAndroid, holding
 * its text, a time string and a sent flag. The consultation id column is declared unique, so the
 * table holds at most one description for each consultation.
 */
package com.jaltanex.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "DDtls")
public class ChatDescription extends Model implements Serializable {
    private static final long serialVersionUID = 1L;

    //region Column Names
    public static final String CONSULTATION_ID = "CId";
    public static final String DESCRIPTION = "DText";
    public static final String TIME = "DTime";
    public static final String SENT = "DSent";
    //endregion
    //region DataMembers
    @Column(name = CONSULTATION_ID, unique = true)
    public int cId = 0;
    @Column(name = DESCRIPTION)
    public String dText = "";
    @Column(name = TIME)
    public String dTime = "";
    @Column(name = SENT)
    public boolean dSent = false;
    //endregion

    //region Constructor
    public ChatDescription() {
    }

    /**
     * The time is kept as a plain string, so no date format is enforced here.
     */
    public ChatDescription(int cId, String dText, String dTime, boolean dSent) {
        this.cId = cId;
        this.dText = dText;
        this.dTime = dTime;
        this.dSent = dSent;
    }
}
