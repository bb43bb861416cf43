/*
 * Carries one item record: an int id plus text for the name, two prices, the image path and the
 * category name, filled by the constructor and then read or replaced field by field.
 */
package com.jaltanex.model;

public class ItemListResponse {

    int ItemId;
    String ItemName;
    /**
     * Both prices are kept as strings, so nothing here parses them or relates the selling price to
     * the item price; callers that compare or sum them must convert first.
     */
    String ItemPrice;
    String SellingPrice;
    String ImagePath;
    /**
     * CategoryName alone starts empty while the other strings default to null, but the sole
     * constructor assigns all six, so a null argument still leaves its field null.
     */
    String CategoryName="";

    public ItemListResponse(int itemId, String itemName, String itemPrice, String sellingPrice, String imagePath, String categoryName) {
        ItemId = itemId;
        ItemName = itemName;
        ItemPrice = itemPrice;
        SellingPrice = sellingPrice;
        ImagePath = imagePath;
        CategoryName = categoryName;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemPrice() {
        return ItemPrice;
    }

    public void setItemPrice(String itemPrice) {
        ItemPrice = itemPrice;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        SellingPrice = sellingPrice;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    @Override
    public String toString() {
        return "ItemListResponse{" +
                "ItemId=" + ItemId +
                ", ItemName='" + ItemName + '\'' +
                ", ItemPrice='" + ItemPrice + '\'' +
                ", SellingPrice='" + SellingPrice + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", CategoryName='" + CategoryName + '\'' +
                '}';
    }
}
