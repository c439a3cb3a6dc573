/*
 * Pay service for the Xiaomi channel: every payment goes to the shared plugin, and the platform is
 * named by the plugin's channel name.
 */
package com.zeus.xiaomi;

import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.PayServiceAdapter;
import com.zeus.pay.impl.ifc.entity.PayInfo;

public class MiPayService extends PayServiceAdapter {

	@Override
	public void pay(PayInfo payInfo, OnChannelPayListener listener) {
		XiaomiChannelPlugin.getInstance().pay(payInfo, listener);
	}

	@Override
	public String getPayPlatform() {
		return XiaomiChannelPlugin.getInstance().getChannelName();
	}

	@Override
	public boolean isSupportMethod(String method) {
		// Claims support for every method name.
		return true;
	}
}
