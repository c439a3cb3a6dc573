/*
 * One banner ad made by a plugin: it is shown into a container for a named scene, then hidden or
 * destroyed, and reports to its listener.
 */
package com.zeus.ads.api.banner;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A banner ad instance made by an ad plugin.
 */
public interface IBannerAd {

    void show(Activity activity, ViewGroup container, String scene);

    void hide();

    void destroy();

    void setAdListener(IBannerAdListener listener);
}
