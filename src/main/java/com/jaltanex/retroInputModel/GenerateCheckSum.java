/*
 * Collects nine string parameters for a checksum request, from MID through TXN_AMOUNT. Each one is
 * set by the single constructor and can be read or replaced through getters and setters named
 * after the uppercase fields. toString prints all nine in quotes.
 */
package com.jaltanex.retroInputModel;

public class GenerateCheckSum {
    /**
     * MID has no initializer while the other fields default to empty strings. The constructor
     * assigns every field, though, so both kinds of default are replaced, and a null argument
     * remains null.
     */
    String MID;
    String CHANNEL_ID = "";
    String INDUSTRY_TYPE_ID = "";
    String WEBSITE = "";
    String EMAIL = "";
    String MOBILE_NO = "";
    String CUST_ID = "";
    String ORDER_ID = "";
    /**
     * The amount is text, so no numeric parsing, rounding or sign check happens here. The caller's
     * formatting, such as "100.00" versus "100", is passed through unchanged.
     */
    String TXN_AMOUNT = "";

    /**
     * All nine parameters are Strings, so a positional mistake such as swapping email and mobileNo
     * compiles without warning. The parameter order here matches the field order.
     */
    public GenerateCheckSum(String mid, String channelId, String industryTypeId, String website, String email, String mobileNo, String custId, String orderId, String txnAmount) {
        MID = mid;
        CHANNEL_ID = channelId;
        INDUSTRY_TYPE_ID = industryTypeId;
        WEBSITE = website;
        EMAIL = email;
        MOBILE_NO = mobileNo;
        CUST_ID = custId;
        ORDER_ID = orderId;
        TXN_AMOUNT = txnAmount;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getCHANNEL_ID() {
        return CHANNEL_ID;
    }

    public void setCHANNEL_ID(String CHANNEL_ID) {
        this.CHANNEL_ID = CHANNEL_ID;
    }

    public String getINDUSTRY_TYPE_ID() {
        return INDUSTRY_TYPE_ID;
    }

    public void setINDUSTRY_TYPE_ID(String INDUSTRY_TYPE_ID) {
        this.INDUSTRY_TYPE_ID = INDUSTRY_TYPE_ID;
    }

    public String getWEBSITE() {
        return WEBSITE;
    }

    public void setWEBSITE(String WEBSITE) {
        this.WEBSITE = WEBSITE;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public String getTXN_AMOUNT() {
        return TXN_AMOUNT;
    }

    public void setTXN_AMOUNT(String TXN_AMOUNT) {
        this.TXN_AMOUNT = TXN_AMOUNT;
    }

    @Override
    public String toString() {
        return "GenerateCheckSum{" +
                "MID='" + MID + '\'' +
                ", CHANNEL_ID='" + CHANNEL_ID + '\'' +
                ", INDUSTRY_TYPE_ID='" + INDUSTRY_TYPE_ID + '\'' +
                ", WEBSITE='" + WEBSITE + '\'' +
                ", EMAIL='" + EMAIL + '\'' +
                ", MOBILE_NO='" + MOBILE_NO + '\'' +
                ", CUST_ID='" + CUST_ID + '\'' +
                ", ORDER_ID='" + ORDER_ID + '\'' +
                ", TXN_AMOUNT='" + TXN_AMOUNT + '\'' +
                '}';
    }
}
