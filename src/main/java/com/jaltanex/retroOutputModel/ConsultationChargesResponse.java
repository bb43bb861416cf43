/*
 * Pairs an integer type code with a text value about consultation charges. The constructor sets
 * both and toString prints them.
 */
package com.jaltanex.retroOutputModel;

public class ConsultationChargesResponse {

    int Type = 0;
    String Text = "";

    /**
     * Nothing ties the text to the type; any combination is stored as given.
     */
    public ConsultationChargesResponse(int type, String text) {
        Type = type;
        Text = text;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    @Override
    public String toString() {
        return "ConsultationChargesResponse{" +
                "Type=" + Type +
                ", Text='" + Text + '\'' +
                '}';
    }
}
