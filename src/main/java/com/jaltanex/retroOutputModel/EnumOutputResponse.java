/*
 * Bundles an access token with a list of EnumListModel entries, a delivery charge and a minimum
 * order value. Only the token is set at construction, and the other three are filled afterwards
 * through setters.
 */
package com.jaltanex.retroOutputModel;

import com.jaltanex.model.EnumListModel;

import java.util.ArrayList;

public class EnumOutputResponse {

    String AccessToken = "";
    /**
     * Null until setCommonKey is called, so reading it straight after construction yields null,
     * not an empty list.
     */
    ArrayList<EnumListModel> CommonKey = null;
    int DeliveryCharges = 0;
    /**
     * No initialiser, so it is 0 until setMinOrder runs, the same starting value as
     * DeliveryCharges.
     */
    int MinOrder;

    /**
     * Sets only the token. Callers must call setCommonKey, setDeliveryCharges and setMinOrder
     * themselves to fill the rest.
     */
    public EnumOutputResponse(String accessToken) {
        AccessToken = accessToken;
    }

    public int getMinOrder() {
        return MinOrder;
    }

    public void setMinOrder(int minOrder) {
        MinOrder = minOrder;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public ArrayList<EnumListModel> getCommonKey() {
        return CommonKey;
    }

    public void setCommonKey(ArrayList<EnumListModel> commonKey) {
        CommonKey = commonKey;
    }

    public int getDeliveryCharges() {
        return DeliveryCharges;
    }

    public void setDeliveryCharges(int deliveryCharges) {
        DeliveryCharges = deliveryCharges;
    }

    @Override
    public String toString() {
        return "EnumOutputResponse{" +
                "AccessToken='" + AccessToken + '\'' +
                ", CommonKey=" + CommonKey +
                ", DeliveryCharges=" + DeliveryCharges +
                ", MinOrder=" + MinOrder +
                '}';
    }
}
