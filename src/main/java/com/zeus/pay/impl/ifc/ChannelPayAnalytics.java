/*
 * Writes one info line to the log for each channel pay event.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.entity.PayInfo;

/**
 * Records a channel's pay events in the log.
 */
public class ChannelPayAnalytics {

    static final String TAG = "ChannelPayAnalytics";

    public static void payAnalytics(String channel, String event, PayInfo payInfo, String extra) {
        PayParams params = payInfo.getPayParams();
        // Needs payInfo and its PayParams to be non-null; with the example order the line reads
        // "[start]
        // channel=c,zeusOrderId=zeus-1,orderId=order-1,productId=gem_60,price=600,extra=x".
        LogUtils.i(TAG, "[" + event + "] channel=" + channel + ",zeusOrderId=" + payInfo.getZeusOrderId()
                + ",orderId=" + params.getOrderId() + ",productId=" + params.getProductId()
                + ",price=" + params.getPrice() + ",extra=" + extra);
    }
}
