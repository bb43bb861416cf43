/*
 * Maps chat messages to the CDtls table through ActiveAndroid; each row records a consultation id,
 * the id of the sender, the text and a time string. Unlike the description table, the consultation
 * id is not unique here, so one consultation can hold many message rows.
 */
package com.jaltanex.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "CDtls")
public class ChatDetails extends Model implements Serializable {
    private static final long serialVersionUID = 1L;

    //region Column Names
    public static final String CONSULTATION_ID = "CId";
    public static final String SENT_BY = "SId";
    public static final String MSG_TEXT = "MText";
    public static final String MSG_TIME = "MTime";

    //endregion
    //region DataMembers
    @Column(name = CONSULTATION_ID)
    public int cId = 0;
    @Column(name = SENT_BY)
    public int sId = 0;
    @Column(name = MSG_TEXT)
    public String mText = "";
    @Column(name = MSG_TIME)
    public String mTime = "";
    //endregion

    //region Constructor
    public ChatDetails() {
    }

    public ChatDetails(int cId, int sId, String mText, String mTime) {
        this.cId = cId;
        this.sId = sId;
        this.mText = mText;
        this.mTime = mTime;
    }
}
