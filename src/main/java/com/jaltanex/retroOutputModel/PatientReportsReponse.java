/*
 * Describes one patient report by id, name, upload date, an Images string and a doctor's name. The
 * class implements Serializable, so instances can be written through Java object serialization,
 * and its int and String fields are themselves serializable.
 */
package com.jaltanex.retroOutputModel;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java computes one from the class structure, so adding or
 * removing members changes it and previously serialized forms no longer read back.
 */
public class PatientReportsReponse implements Serializable {

    int Id = 0;
    String Name = "";
    String UploadedDate = "";
    /**
     * Images is a single string rather than a list; this class stores it as given without
     * splitting it.
     */
    String Images = "";
    String DoctorName = "";

    public PatientReportsReponse(int id, String name, String uploadedDate, String images, String doctorName) {
        Id = id;
        Name = name;
        UploadedDate = uploadedDate;
        Images = images;
        DoctorName = doctorName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUploadedDate() {
        return UploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        UploadedDate = uploadedDate;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    @Override
    public String toString() {
        return "PatientReportsReponse{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", UploadedDate='" + UploadedDate + '\'' +
                ", Images='" + Images + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                '}';
    }
}
