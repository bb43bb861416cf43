/*
 * Bundles the data for one home view into a single object: a user's details plus five lists of
 * consultations, categories, FAQs, Medipedia entries and item-list entries. The constructor fills
 * all six slots at once, each setter replaces one slot, and each getter returns the stored
 * reference itself. Because nothing is copied, a list read from here is the same list object that
 * any other holder can change. No slot is checked for null, and toString prints all six through
 * each element's own toString.
 */
package com.jaltanex.retroOutputModel;

import com.jaltanex.model.Categories;
import com.jaltanex.model.Consultations;
import com.jaltanex.model.FAQ;
import com.jaltanex.model.ItemListResponse;
import com.jaltanex.model.Medipedia;
import com.jaltanex.model.UserDetails;

import java.util.ArrayList;

public class HomeOutputResponse {
    private UserDetails UserDetails;
    /**
     * The null initialisers do not last when the object comes from the constructor, which
     * overwrites every field; a list is null only if null was passed in or set later.
     */
    private ArrayList<Consultations> Consultations = null;
    private ArrayList<Categories> Categories = null;
    private ArrayList<FAQ> FAQs = null;
    private ArrayList<Medipedia> MedipideaList = null;
    private ArrayList<ItemListResponse> ItemList = null;

    public HomeOutputResponse(UserDetails userDetails, ArrayList<com.jaltanex.model.Consultations> consultations, ArrayList<com.jaltanex.model.Categories> categories, ArrayList<com.jaltanex.model.FAQ> FAQs, ArrayList<com.jaltanex.model.Medipedia> medipideaList, ArrayList<ItemListResponse> shoppingListResponse) {
        // The fields share their names with their types; in an expression like this, Java resolves
        // the simple name to the field rather than the type, so the argument is stored in the
        // field.
        UserDetails = userDetails;
        Consultations = consultations;
        Categories = categories;
        this.FAQs = FAQs;
        MedipideaList = medipideaList;
        // The constructor parameter shoppingListResponse is what ends up in ItemList.
        ItemList = shoppingListResponse;
    }

    public com.jaltanex.model.UserDetails getUserDetails() {
        return UserDetails;
    }

    public void setUserDetails(com.jaltanex.model.UserDetails userDetails) {
        UserDetails = userDetails;
    }

    public ArrayList<com.jaltanex.model.Consultations> getConsultations() {
        return Consultations;
    }

    public void setConsultations(ArrayList<com.jaltanex.model.Consultations> consultations) {
        Consultations = consultations;
    }

    public ArrayList<com.jaltanex.model.Categories> getCategories() {
        return Categories;
    }

    public void setCategories(ArrayList<com.jaltanex.model.Categories> categories) {
        Categories = categories;
    }

    public ArrayList<com.jaltanex.model.FAQ> getFAQs() {
        return FAQs;
    }

    public void setFAQs(ArrayList<com.jaltanex.model.FAQ> FAQs) {
        this.FAQs = FAQs;
    }

    public ArrayList<com.jaltanex.model.Medipedia> getMedipideaList() {
        return MedipideaList;
    }

    public void setMedipideaList(ArrayList<com.jaltanex.model.Medipedia> medipideaList) {
        MedipideaList = medipideaList;
    }

    public ArrayList<ItemListResponse> getItemList() {
        return ItemList;
    }

    public void setItemList(ArrayList<ItemListResponse> shoppingListResponse) {
        ItemList = shoppingListResponse;
    }

    @Override
    public String toString() {
        // ItemList is printed under the label ShoppingListResponse, and a null list prints as the
        // text null instead of throwing.
        return "HomeOutputResponse{" +
                "UserDetails=" + UserDetails +
                ", Consultations=" + Consultations +
                ", Categories=" + Categories +
                ", FAQs=" + FAQs +
                ", MedipideaList=" + MedipideaList +
                ", ShoppingListResponse=" + ItemList +
                '}';
    }
}
