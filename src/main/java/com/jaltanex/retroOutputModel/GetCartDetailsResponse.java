/*
 * Describes one cart line for a user: which item, how many, its price, tax, display text, image
 * path and a points count. Price and tax are kept as strings, so any arithmetic on them must parse
 * them first, while Quantity and Points are ints. The nine-argument constructor is the only
 * constructor and sets every field. Setters allow later changes one field at a time.
 */
package com.jaltanex.retroOutputModel;

public class GetCartDetailsResponse {
    int UserId;
    int ItemId;
    int Quantity;
    /**
     * SellingPrice and TaxAmount are text, and nothing here relates them to Quantity. A line total
     * such as 2 x 150.00 must be computed by the caller.
     */
    String SellingPrice;
    String TaxAmount;
    String ItemName;
    String Description;
    String ImagePath;
    /**
     * The 0 default of Points never survives construction, because the constructor always assigns
     * it from its last argument.
     */
    int Points;

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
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

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        SellingPrice = sellingPrice;
    }

    public String getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        TaxAmount = taxAmount;
    }

    public int getPoints() {
        return Points;
    }

    public void setPoints(int points) {
        Points = points;
    }

    /**
     * The last parameter is named Points, like the field, so the body must write this.Points. A
     * bare Points = Points would assign the parameter to itself and leave the field at 0.
     */
    public GetCartDetailsResponse(int userId, int itemId, int quantity, String sellingPrice, String taxAmount, String itemName, String description, String imagePath, int Points) {
        UserId = userId;
        ItemId = itemId;
        Quantity = quantity;
        SellingPrice = sellingPrice;
        TaxAmount = taxAmount;
        ItemName = itemName;
        Description = description;
        ImagePath = imagePath;
        this.Points = Points;
    }

    @Override
    public String toString() {
        return "GetCartDetailsResponse{" +
                "UserId=" + UserId +
                ", ItemId=" + ItemId +
                ", Quantity=" + Quantity +
                ", SellingPrice='" + SellingPrice + '\'' +
                ", TaxAmount='" + TaxAmount + '\'' +
                ", ItemName='" + ItemName + '\'' +
                ", Description='" + Description + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", Points=" + Points +
                '}';
    }
}
