/*
 * Wraps a single ItemId int in a mutable object whose toString gives, for example,
 * GetShoppingDetails{ItemId=7} for an ItemId of 7.
 */
package com.jaltanex.retroInputModel;

public class GetShoppingDetails {


    int ItemId=0;


    public GetShoppingDetails(int itemId) {
        ItemId = itemId;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    @Override
    public String toString() {
        return "GetShoppingDetails{" +
         "ItemId=" + ItemId +
         '}';
    }
}
