/*
 * Groups the values of one payment result: five int ids and codes plus seven strings, with amounts
 * kept as text. The constructor fills all twelve fields, accessors read and change them
 * afterwards, and toString prints all twelve in declaration order.
 */
package com.jaltanex.retroInputModel;

public class SavePaymentDetails {
    /**
     * AppointmentId is declared before ConsultationId, but the constructor takes consultationId
     * first, so field order is no guide to argument order.
     */
    int UserId=0,AppointmentId=0,ConsultationId=0,Status=0,PaymentType=0;
    /**
     * Amount and Cashback are stored as strings, so no numeric parsing, rounding or validation
     * happens in this class.
     */
    String Amount="",TransactionId="",ResponseMessage="",MihPayId="",RequestId="",CHECKSUMHASH="",Cashback="";

    /**
     * Five int parameters come first and a swap among them still compiles; for example passing
     * (userId, appointmentId, consultationId, ...) stores the appointment id in ConsultationId and
     * the consultation id in AppointmentId.
     */
    public SavePaymentDetails(int userId, int consultationId,  int appointmentId, int status, int paymentType,
                              String amount, String transactionId, String responseMessage, String mihPayId,
                              String requestId, String CHECKSUMHASH,String cashback) {
        // In this class UserId is read only by toString; other code in the package can reach the
        // field directly.
        UserId = userId;
        ConsultationId = consultationId;
        AppointmentId=appointmentId;
        Status = status;
        PaymentType = paymentType;
        Amount = amount;
        TransactionId = transactionId;
        ResponseMessage = responseMessage;
        MihPayId = mihPayId;
        RequestId = requestId;
        // The parameter has the same name as the field, so this. is required; without it the
        // parameter would be assigned to itself and the field would keep its empty default.
        this.CHECKSUMHASH=CHECKSUMHASH;
        Cashback=cashback;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(int paymentType) {
        PaymentType = paymentType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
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

    public String getCHECKSUMHASH() {
        return CHECKSUMHASH;
    }

    public void setCHECKSUMHASH(String CHECKSUMHASH) {
        this.CHECKSUMHASH = CHECKSUMHASH;
    }

    public int getAppointmentId() {
        return AppointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        AppointmentId = appointmentId;
    }

    public String getCashback() {
        return Cashback;
    }

    public void setCashback(String cashback) {
        Cashback = cashback;
    }

    @Override
    public String toString() {
        // Null strings print as 'null' inside quotes, so a missing transaction id reads
        // TransactionId='null', whereas an empty one reads TransactionId=''.
        return "SavePaymentDetails{" +
                "UserId=" + UserId +
                ", AppointmentId=" + AppointmentId +
                ", ConsultationId=" + ConsultationId +
                ", Status=" + Status +
                ", PaymentType=" + PaymentType +
                ", Amount='" + Amount + '\'' +
                ", TransactionId='" + TransactionId + '\'' +
                ", ResponseMessage='" + ResponseMessage + '\'' +
                ", MihPayId='" + MihPayId + '\'' +
                ", RequestId='" + RequestId + '\'' +
                ", CHECKSUMHASH='" + CHECKSUMHASH + '\'' +
                ", Cashback='" + Cashback + '\'' +
                '}';
    }
}
