/*
 * Read-only name and description of one Medipedia entry; both start as empty strings.
 */
package com.jaltanex.retroOutputModel;

public class MedipediaDescResponse {

    String Name = "";
    String Description = "";

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }
}
