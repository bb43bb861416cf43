package com.jaltanex.retroInputModel;

import java.util.ArrayList;

/**
 * The cart lines sent together to AddCartDetails.
 */
public class AddToCartInput {
    ArrayList<AddCartDetails> CartDetails;

    public AddToCartInput(ArrayList<AddCartDetails> cartDetails) {
        CartDetails = cartDetails;
    }
}
