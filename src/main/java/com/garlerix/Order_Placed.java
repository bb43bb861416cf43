package com.garlerix;

import org.json.JSONObject;

/**
 * Told the outcome of a payment page, as the fields Pay_Order gathered from it.
 */
public interface Order_Placed {
    void Order_Statu(JSONObject response);
}
