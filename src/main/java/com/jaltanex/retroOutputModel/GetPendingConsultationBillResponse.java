/*
 * Reports an amount still owed on one consultation: the consultation id, the pending amount as
 * text, the doctor's name and a pending flag. The four-argument constructor sets all the fields,
 * and each field has a getter and setter.
 */
package com.jaltanex.retroOutputModel;

public class GetPendingConsultationBillResponse {

    int ConsultationId;
    String PendingAmount;
    /**
     * IsPending is stored independently of PendingAmount, and nothing here derives the flag from
     * the amount. A true flag with an amount of "0" is therefore possible.
     */
    boolean IsPending;
    String DoctorName;

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public String getPendingAmount() {
        return PendingAmount;
    }

    public void setPendingAmount(String pendingAmount) {
        PendingAmount = pendingAmount;
    }

    public boolean isPending() {
        return IsPending;
    }

    public void setPending(boolean pending) {
        IsPending = pending;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    /**
     * The parameters come in the order id, amount, doctor name, flag. This differs from the field
     * order, where the flag precedes the name.
     */
    public GetPendingConsultationBillResponse(int consultationId, String pendingAmount, String doctorName, boolean isPending) {
        ConsultationId = consultationId;
        PendingAmount = pendingAmount;
        IsPending = isPending;
        DoctorName = doctorName;
    }

    @Override
    public String toString() {
        return "GetPendingConsultationBillResponse{" +
                "ConsultationId=" + ConsultationId +
                ", PendingAmount='" + PendingAmount + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                ", IsPending=" + IsPending +
                '}';
    }
}
