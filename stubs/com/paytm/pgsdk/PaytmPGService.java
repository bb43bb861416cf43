// Stand-in for Paytm's payment gateway service (com.paytm.pgsdk, not served). It reaches no gateway, so it always
// answers unpaid: every transaction is reported, on the main thread, as a response with STATUS "TXN_FAILURE" for the
// initialized order. It never reports a success.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private static PaytmPGService sProductionService;
    private PaytmOrder mOrder;

    public static synchronized PaytmPGService getProductionService() {
        if (sProductionService == null) {
            sProductionService = new PaytmPGService();
        }
        return sProductionService;
    }

    /**
     * @param clientCertificate not used (the app passes null)
     */
    public void initialize(PaytmOrder order, Object clientCertificate) {
        mOrder = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("MID", mOrder.mRequestParams.get("MID"));
        response.putString("ORDERID", mOrder.mRequestParams.get("ORDER_ID"));
        response.putString("TXNAMOUNT", mOrder.mRequestParams.get("TXN_AMOUNT"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Payment gateway not available");
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
