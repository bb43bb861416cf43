/*
 * Holds three text values, a name, a description and an image path, which the constructor sets
 * together and the setters can change individually.
 */
package com.jaltanex.retroOutputModel;

public class GetFoodHerbsResponse {
    /**
     * The constructor replaces these empty-string defaults with its arguments, so a null argument
     * leaves the field null rather than empty.
     */
    String Name = "";
    String Description = "";
    String ImagePath = "";

    public GetFoodHerbsResponse(String name, String description, String imagePath) {
        Name = name;
        Description = description;
        ImagePath = imagePath;
    }

    @Override
    public String toString() {
        return "GetFoodHerbsResponse{" +
                "Name='" + Name + '\'' +
                ", Description='" + Description + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                '}';
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }
}
