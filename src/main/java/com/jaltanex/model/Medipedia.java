package com.jaltanex.model;

/**
 * One Medipedia entry of the home screen's MedipideaList.
 */
public class Medipedia {

    private String Name="";
    private String Description="";

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }
}
