/*
 * Collects four ints and twelve strings for one order in a mutable object. The single
 * sixteen-argument constructor stores every value as given; the getters and setters read or
 * replace one field each, and toString prints all of them.
 */
package com.jaltanex.retroInputModel;

public class PlaceAnOrder {

    /**
     * No field has an initializer, so each starts at 0 or null, but the only constructor assigns
     * all sixteen, so every value comes from the caller.
     */
    int OrderDeliveryId;
    int UserId;
    /**
     * PaymentType and Status are raw ints; no allowed set of values is defined or enforced here.
     */
    int PaymentType;
    int Status;
    String MihPayId;
    String RequestId;
    String BankRefNo;
    /**
     * GrossValue through DeliveryCharges are kept as text, so whatever number format the caller
     * supplies passes through unchanged, and no sum, rounding or check between them is done here.
     */
    String GrossValue;
    String FinalValue;
    String TaxValue;
    String DiscountAmount;
    String DeliveryCharges;
    String TransactionId;
    String ResponseMessage;
    /**
     * The all-capitals field name gives the accessors getCHECKSUMHASH and setCHECKSUMHASH, and the
     * constructor and setter need this. because the parameter shares the name.
     */
    String CHECKSUMHASH;
    /**
     * Points is a string rather than a number, like the amount fields.
     */
    String Points;

    public int getOrderDeliveryId() {
        return OrderDeliveryId;
    }

    public void setOrderDeliveryId(int orderDeliveryId) {
        OrderDeliveryId = orderDeliveryId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(int paymentType) {
        PaymentType = paymentType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMihPayId() {
        return MihPayId;
    }

    public void setMihPayId(String mihPayId) {
        MihPayId = mihPayId;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public String getBankRefNo() {
        return BankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        BankRefNo = bankRefNo;
    }

    public String getGrossValue() {
        return GrossValue;
    }

    public void setGrossValue(String grossValue) {
        GrossValue = grossValue;
    }

    public String getFinalValue() {
        return FinalValue;
    }

    public void setFinalValue(String finalValue) {
        FinalValue = finalValue;
    }

    public String getTaxValue() {
        return TaxValue;
    }

    public void setTaxValue(String taxValue) {
        TaxValue = taxValue;
    }

    public String getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        DiscountAmount = discountAmount;
    }

    public String getDeliveryCharges() {
        return DeliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        DeliveryCharges = deliveryCharges;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        ResponseMessage = responseMessage;
    }

    public String getCHECKSUMHASH() {
        return CHECKSUMHASH;
    }

    public void setCHECKSUMHASH(String CHECKSUMHASH) {
        this.CHECKSUMHASH = CHECKSUMHASH;
    }

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }

    /**
     * Twelve of the sixteen parameters are Strings in a row, so transposing two of them, such as
     * finalValue and taxValue, compiles and stores each value in the other field.
     */
    public PlaceAnOrder(int orderDeliveryId, int userId, int paymentType,
        int status, String mihPayId, String requestId, String bankRefNo,
        String grossValue, String finalValue, String taxValue,
        String discountAmount, String deliveryCharges, String transactionId,
        String responseMessage, String CHECKSUMHASH, String points) {
        OrderDeliveryId = orderDeliveryId;
        UserId = userId;
        PaymentType = paymentType;
        Status = status;
        MihPayId = mihPayId;
        RequestId = requestId;
        BankRefNo = bankRefNo;
        GrossValue = grossValue;
        FinalValue = finalValue;
        TaxValue = taxValue;
        DiscountAmount = discountAmount;
        DeliveryCharges = deliveryCharges;
        TransactionId = transactionId;
        ResponseMessage = responseMessage;
        this.CHECKSUMHASH = CHECKSUMHASH;
        Points = points;
    }

    /**
     * Fields print in declaration order, ints unquoted and strings in single quotes; a null string
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "PlaceAnOrder{" +
         "OrderDeliveryId=" + OrderDeliveryId +
         ", UserId=" + UserId +
         ", PaymentType=" + PaymentType +
         ", Status=" + Status +
         ", MihPayId='" + MihPayId + '\'' +
         ", RequestId='" + RequestId + '\'' +
         ", BankRefNo='" + BankRefNo + '\'' +
         ", GrossValue='" + GrossValue + '\'' +
         ", FinalValue='" + FinalValue + '\'' +
         ", TaxValue='" + TaxValue + '\'' +
         ", DiscountAmount='" + DiscountAmount + '\'' +
         ", DeliveryCharges='" + DeliveryCharges + '\'' +
         ", TransactionId='" + TransactionId + '\'' +
         ", ResponseMessage='" + ResponseMessage + '\'' +
         ", CHECKSUMHASH='" + CHECKSUMHASH + '\'' +
         ", Points='" + Points + '\'' +
         '}';
    }
}
