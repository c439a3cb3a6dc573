/*
 * Ties the SDK's order id to the game's PayParams; ChannelPayAnalytics reads both and needs
 * payParams to be set.
 */
package com.zeus.pay.impl.ifc.entity;

import com.zeus.pay.api.entity.PayParams;

public class PayInfo {

    private String zeusOrderId;
    private PayParams payParams;

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }
}
