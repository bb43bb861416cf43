/*
 * Pairs a list name with an int image value; both fields have package access and are set by the
 * constructor or the setters.
 */
package com.jaltanex.model;

public class Item {
    String  ListName;
     /**
      * The sole constructor sets both fields, so their Java defaults are never seen.
      */
     int ListImage;
    public String getListName() {
        return ListName;
    }

    public void setListName(String listName) {
        ListName = listName;
    }

    public int getListImage() {
        return ListImage;
    }

    public void setListImage(int listImage) {
        ListImage = listImage;
    }

    public Item(String listName, int listImage) {
        ListName = listName;
        ListImage = listImage;
    }

    @Override
    public String toString() {
        return "Item{" +
                "ListName='" + ListName + '\'' +
                ", ListImage=" + ListImage +
                '}';
    }
}
