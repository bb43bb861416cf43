/*
 * Pairs a Medipedia entry's name with its integer id, with a getter and a setter for each and a
 * toString that prints both.
 */
package com.jaltanex.retroOutputModel;

public class MedipediaListResponse {

    /**
     * The empty-string and zero defaults are overwritten by the only constructor.
     */
    String Name = "";
    int Id = 0;
    public MedipediaListResponse(String name, int id) {
        Name = name;
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    @Override
    public String toString() {
        return "MedipediaListResponse{" +
                "Name='" + Name + '\'' +
                ", Id=" + Id +
                '}';
    }
}
