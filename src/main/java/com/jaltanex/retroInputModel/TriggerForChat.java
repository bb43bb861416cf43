/*
 * Holds a consultation id, a type code and two flags in one mutable object; the constructor sets
 * all four fields.
 */
package com.jaltanex.retroInputModel;

public class TriggerForChat {
    int ConsultationId=0,Type=0;
    /**
     * The accessors drop the Is prefix of these fields, giving isNewEntry, setNewEntry,
     * isStopTimer and setStopTimer.
     */
    boolean IsNewEntry=false,IsStopTimer=false;

    /**
     * The two booleans come last, isNewEntry then isStopTimer; passing them reversed still
     * compiles and inverts both flags.
     */
    public TriggerForChat(int consultationId, int type, boolean isNewEntry, boolean isStopTimer) {
        ConsultationId = consultationId;
        Type = type;
        IsNewEntry = isNewEntry;
        IsStopTimer = isStopTimer;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public boolean isNewEntry() {
        return IsNewEntry;
    }

    public void setNewEntry(boolean newEntry) {
        IsNewEntry = newEntry;
    }

    public boolean isStopTimer() {
        return IsStopTimer;
    }

    public void setStopTimer(boolean stopTimer) {
        IsStopTimer = stopTimer;
    }

    @Override
    public String toString() {
        // toString uses the field names, so it shows IsNewEntry and IsStopTimer even though the
        // accessors are named isNewEntry and isStopTimer.
        return "TriggerForChat{" +
                "ConsultationId=" + ConsultationId +
                ", Type=" + Type +
                ", IsNewEntry=" + IsNewEntry +
                ", IsStopTimer=" + IsStopTimer +
                '}';
    }
}
