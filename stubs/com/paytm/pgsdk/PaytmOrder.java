// Stand-in for Paytm's PaytmOrder (com.paytm.pgsdk, not served): the order's request parameters (MID, ORDER_ID, ...).
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {

    final HashMap<String, String> mRequestParams;

    public PaytmOrder(HashMap<String, String> requestParams) {
        mRequestParams = requestParams;
    }
}
