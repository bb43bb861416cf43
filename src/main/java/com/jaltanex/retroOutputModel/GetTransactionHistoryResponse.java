/*
 * Records one payment entry for a consultation: amount, consultation name, doctor name,
 * transaction id, consultation date, status and payment date, all as Strings. The seven-argument
 * constructor sets every field, and setters replace them one at a time. toString prints each value
 * in single quotes.
 */
package com.jaltanex.retroOutputModel;

public class GetTransactionHistoryResponse {
    /**
     * Amount is text, so a total across entries needs each value parsed first.
     */
    String Amount;
    String ConsultationName;
    String DoctorName;
    String TransactionId;
    /**
     * ConsultationDate and PaymentDate are separate text fields. Nothing here checks their format
     * or their order relative to each other.
     */
    String ConsultationDate;
    /**
     * Status here is free text, unlike the boolean Status in GetReferralCodeResponse, so any value
     * is stored as given.
     */
    String Status;
    String PaymentDate;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getConsultationName() {
        return ConsultationName;
    }

    public void setConsultationName(String consultationName) {
        ConsultationName = consultationName;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getConsultationDate() {
        return ConsultationDate;
    }

    public void setConsultationDate(String consultationDate) {
        ConsultationDate = consultationDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        PaymentDate = paymentDate;
    }

    @Override
    public String toString() {
        return "GetTransactionHistoryResponse{" +
                "Amount='" + Amount + '\'' +
                ", ConsultationName='" + ConsultationName + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                ", TransactionId='" + TransactionId + '\'' +
                ", ConsultationDate='" + ConsultationDate + '\'' +
                ", Status='" + Status + '\'' +
                ", PaymentDate='" + PaymentDate + '\'' +
                '}';
    }

    /**
     * All seven parameters are Strings in field order, so the compiler cannot catch a swapped pair
     * such as consultationDate and paymentDate.
     */
    public GetTransactionHistoryResponse(String amount, String consultationName, String doctorName, String transactionId, String consultationDate, String status, String paymentDate) {
        Amount = amount;
        ConsultationName = consultationName;
        DoctorName = doctorName;
        TransactionId = transactionId;
        ConsultationDate = consultationDate;
        Status = status;
        PaymentDate = paymentDate;
    }
}
