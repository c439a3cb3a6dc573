/*
 * Callbacks across a banner's life, from creation through show, tick, click and hide to destroy,
 * with onAdError carrying a numeric code and a message.
 */
package com.zeus.ads.api.banner;

import android.view.View;

public interface IBannerAdListener {

    void onAdCreate();

    void onAdDestroyed();

    void onAdShow();

    void onAdTick(long millisUntilFinished);

    void onAdClick();

    void onAdHide();

    void onAdError(int code, String msg);

    void onBannerReceived(View adView, int width, int height);
}
