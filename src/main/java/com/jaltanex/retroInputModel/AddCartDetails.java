package com.jaltanex.retroInputModel;

/**
 * One cart line: the body of RemoveCartDetails and an element of AddToCartInput.
 */
public class AddCartDetails {
    int UserId=0,ItemId=0,Quantity=0;
    String SellingPrice="",TaxAmount="";

    public AddCartDetails(int userId, int itemId, int quantity, String sellingPrice, String taxAmount) {
        UserId = userId;
        ItemId = itemId;
        Quantity = quantity;
        SellingPrice = sellingPrice;
        TaxAmount = taxAmount;
    }
}
