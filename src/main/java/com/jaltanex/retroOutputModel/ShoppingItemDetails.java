/*
 * Read-only fields of one shop item, with price and tax kept as strings. The static list is shared
 * by all instances and all screens in the process.
 */
package com.jaltanex.retroOutputModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop item of GetItemList. The grid hands its whole list to the details screen through the
 * static listdetail.
 */
public class ShoppingItemDetails {

    /**
     * It stays null until something assigns it and then keeps the last list assigned;
     * getListdetail returns that same list object.
     */
    public static ArrayList<ShoppingItemDetails> listdetail;

    int ItemId = 0;
    String ItemName = "";
    String Description = "";
    String SellingPrice = "";
    String TaxValue = "";
    String CategoryName = "";
    /**
     * ImagePath has no initial value, so it is null when no list was set, unlike the string
     * fields.
     */
    List<String> ImagePath;

    public static ArrayList<ShoppingItemDetails> getListdetail() {
        return listdetail;
    }

    public int getItemId() {
        return ItemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getDescription() {
        return Description;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public String getTaxValue() {
        return TaxValue;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public List<String> getImagePath() {
        return ImagePath;
    }
}
