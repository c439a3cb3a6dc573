/*
 * The defaults do nothing: pay never calls its listener, no pay platform is named and no method
 * counts as supported.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.pay.impl.ifc.entity.PayInfo;

/**
 * Pay service of a channel; a channel overrides what it offers.
 */
public abstract class PayServiceAdapter {

    public void pay(PayInfo payInfo, OnChannelPayListener listener) {
    }

    public String getPayPlatform() {
        return null;
    }

    public boolean isSupportMethod(String method) {
        return false;
    }
}
