/*
 * Stand-in for an ad network's plugin: no network and no real ads. Its banner and native banner
 * ads show a plain view with their posId in the container they are given; a posId that the
 * stand-in is told has no fill, or a null container, gives onAdError instead.
 */
package com.zeus.ads.stub;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class StubAdPlugin implements IAdPlugin {

    public static final int NO_FILL = 4001;

    private final AdPlatform platform;
    private final Set<String> noFill = new HashSet<>();
    private int destroyedCount;

    public StubAdPlugin(AdPlatform platform) {
        this.platform = platform;
    }

    /** The posIds that have no fill from now on, in place of those given before. */
    public void setNoFill(String... posIds) {
        noFill.clear();
        noFill.addAll(Arrays.asList(posIds));
    }

    public int getDestroyedCount() {
        return destroyedCount;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return platform;
    }

    @Override
    public boolean isSupport(AdType adType) {
        return true;
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String posId) {
        return new StubBannerAd(posId);
    }

    @Override
    public IBannerAd getNativeBannerAd(Activity activity, String posId) {
        return new StubBannerAd(posId);
    }

    private class StubBannerAd implements IBannerAd {
        private final String posId;
        private IBannerAdListener listener;
        private TextView view;

        StubBannerAd(String posId) {
            this.posId = posId;
        }

        @Override
        public void show(Activity activity, ViewGroup container, String scene) {
            removeView();
            if (container == null || noFill.contains(posId)) {
                if (listener != null) {
                    listener.onAdError(NO_FILL, "no fill for " + posId);
                }
                return;
            }
            view = new TextView(activity);
            view.setText(posId);
            container.addView(view);
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void hide() {
            removeView();
            if (listener != null) {
                listener.onAdHide();
            }
        }

        @Override
        public void destroy() {
            removeView();
            destroyedCount++;
            if (listener != null) {
                listener.onAdDestroyed();
            }
        }

        @Override
        public void setAdListener(IBannerAdListener listener) {
            this.listener = listener;
        }

        private void removeView() {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
    }
}
