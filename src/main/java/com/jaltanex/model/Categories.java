/*
 * Holds one category as a mutable value: a numeric id plus name, image path and color code
 * strings, all set together by the constructor and afterwards readable or replaceable one at a
 * time through the getters and setters, with toString joining all four into one line for logging.
 */
package com.jaltanex.model;

public class Categories {

    /**
     * CategoryId has package access, unlike the three private fields, so classes in
     * com.jaltanex.model can read or change it without the accessors.
     */
    int CategoryId=0;
    /**
     * These strings start empty, but the sole constructor overwrites every field, so a null
     * argument leaves that field null and toString prints it as the text null.
     */
    private String CategoryName="";
    private String ImagePath= "";
    private String ColorCode= "";

    public Categories(int categoryId, String categoryName, String imagePath, String colorCode) {
        this.CategoryId = categoryId;
        this.CategoryName = categoryName;
        this.ImagePath = imagePath;
        this.ColorCode = colorCode;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    @Override
    public String toString() {
        return "Categories{" +
                "CategoryId=" + CategoryId +
                ", CategoryName='" + CategoryName + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", ColorCode='" + ColorCode + '\'' +
                '}';
    }
}
