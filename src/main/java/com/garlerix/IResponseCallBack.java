/*
 * Callback through which Merchant_Order hands back the raw order-creation response.
 */
package com.garlerix;

public interface IResponseCallBack {
    void merchantCallBack(String response);
}
