package com.jaltanex.model;

/**
 * One row of the Medipedia list: type 1 is a letter header (id 0), type 2 a disease.
 */
public class MedipediaDetails {

    private String Name="";
    private int Id=0;
    private int Type=0;

    public MedipediaDetails(String name, int id, int type) {
        Name = name;
        Id = id;
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public int getId() {
        return Id;
    }

    public int getType() {
        return Type;
    }
}
