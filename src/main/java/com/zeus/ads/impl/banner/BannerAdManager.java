/*
 * Shows one banner ad at a time, falling back through a queue of candidate ads built from the
 * selected ad plugins. show() checks the activity, network and scene. Then, for each plugin with
 * platform params, it queues a native banner (when supported and enabled) and a regular banner,
 * reusing instances cached per activity and position id. showNextAd() takes the head of the queue,
 * detaches the previous ad and places the new one in a per-activity container chosen by
 * attachContainer(). An error from the shown ad makes the internal listener try the next queued ad
 * until the queue runs out, and only then reaches the client listener.
 */
package com.zeus.ads.impl.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.core.manager.AdConfigManager;
import com.zeus.ads.impl.core.plugin.AdPluginSelector;
import com.zeus.ads.impl.core.plugin.AdSceneChecker;
import com.zeus.ads.impl.core.plugin.params.PlatformParamsProvider;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Process-wide singleton, so every field below is shared across activities and calls;
 * getInstance() is the only place that takes a lock.
 */
public class BannerAdManager {

    static final String TAG = "com.zeus.ads.impl.banner.BannerAdManager";

    /**
     * Created lazily by getInstance(), with LOCK guarding the creation.
     */
    private static BannerAdManager instance;
    private static final Object LOCK = new Object();

    /**
     * True while queued ads remain behind the one being shown; the internal listener falls back to
     * the next ad only while it is set, and showNextAd() clears it once a poll leaves the queue
     * empty.
     */
    boolean loading;
    /**
     * Gravity.TOP or Gravity.BOTTOM as mapped in show(), reused when falling back to the next ad.
     */
    int gravity;
    /**
     * Scene of the last show() call, handed to each fallback ad.
     */
    String scene;
    /**
     * Client listener; every internalListener callback is forwarded here when it is not null.
     */
    IBannerAdListener adListener;
    /**
     * Weak so the singleton does not keep an activity alive; once it is cleared, errors stop
     * falling back and go to the client.
     */
    WeakReference<Activity> activityRef;
    /**
     * The ad whose listener is internalListener and the only one hide() acts on.
     */
    private IBannerAd currentAd;
    /**
     * Container that currentAd was last placed in; previousGroup holds the one it replaced,
     * already hidden, when the new ad needed a different container.
     */
    private ViewGroup currentGroup;
    private ViewGroup previousGroup;

    //广告缓存池
    private Map<Integer, Map<String, IBannerAd>> adCache = new HashMap<>(1);
    /**
     * Candidates for the current show() call in plugin order, with native before regular banner
     * for each plugin; rebuilt on every show(), while the instances themselves live on in adCache.
     */
    private ConcurrentLinkedQueue<BannerAdQueueItem> adQueue;

    /**
     * Layout type name, then activity hashCode, to container; the constructor adds both keys, so
     * the lookups in attachContainer() and onActivityDestroy() always find an inner map.
     */
    private Map<String, Map<Integer, ViewGroup>> containers = new HashMap<>(2);

    private BannerAdManager() {
        containers.put("FrameLayout", new HashMap<Integer, ViewGroup>(1));
        containers.put("RelativeLayout", new HashMap<Integer, ViewGroup>(1));
        adQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * 切换ViewGroup
     *
     * @param activity Activity
     * @param gravity  显示位置
     * @return
     */
    private ViewGroup attachContainer(AdPlatform thirdPlatform, Activity activity, int gravity) {
        // Returns the container the ad should draw into, or null if there is no WindowManager or
        // it rejects the view; each activity gets at most one container per layout type, keyed by
        // activity.hashCode().
        ViewGroup group = null;
        // The activity's content frame; only the FrameLayout branch adds to it.
        FrameLayout decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // UC_AD and GDT_AD ads go into a RelativeLayout added as its own window through
        // WindowManager, not into the content frame.
        if (thirdPlatform == AdPlatform.UC_AD || thirdPlatform == AdPlatform.GDT_AD) {
            group = containers.get("RelativeLayout").get(activity.hashCode());
            if (group == null) {
                group = new RelativeLayout(activity);
                containers.get("RelativeLayout").put(activity.hashCode(), group);
            }
            // Only TOP stays at the top; any other value lands at the bottom, and both are
            // centered horizontally.
            int g = gravity == Gravity.TOP ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = g;
            // Not focusable, so the ad window does not take key input away from the activity.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                try {
                    // An attached window is removed first because WindowManager will not add a
                    // view that already has a parent; re-adding also applies the new gravity.
                    if (group.getParent() != null) {
                        wm.removeView(group);
                    }
                    wm.addView(group, lp);
                } catch (Exception e) {
                    // A failed add yields no container, so null is returned and becomes
                    // currentGroup.
                    group = null;
                    e.printStackTrace();
                }
            } else {
                group = null;
            }
        } else {
            group = containers.get("FrameLayout").get(activity.hashCode());
            if (group == null) {
                group = new FrameLayout(activity);
                containers.get("FrameLayout").put(activity.hashCode(), group);
            }
            int g = gravity == Gravity.TOP ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // Removing and re-adding applies the new gravity and makes the container the last
            // content child, so it draws above the others; removeView does nothing when the
            // container is not a child.
            decorView.removeView(group);
            decorView.addView(group, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, g));
        }
        // When the ad moves to a different container, the old one is hidden and kept in
        // previousGroup; reusing the same container leaves previousGroup null.
        previousGroup = null;
        if (currentGroup != null && !currentGroup.equals(group)) {
            currentGroup.setVisibility(View.GONE);
            previousGroup = currentGroup;
        }
        currentGroup = group;
        if (group != null) {
            group.setVisibility(View.VISIBLE);
        }
        return currentGroup;
    }

    /**
     * 显示下一个广告
     *
     * @param activity
     * @param gravity
     * @param scene
     */
    private void showNextAd(Activity activity, int gravity, String scene) {
        // loading is cleared when nothing is left behind this item, so an error from it goes to
        // the client. Example: with two queued ads, the first poll leaves one and loading stays
        // true; the second poll leaves none and loading becomes false.
        BannerAdQueueItem item = adQueue.poll();
        if (adQueue.size() <= 0) {
            loading = false;
        }
        if (item != null) {
            // The old ad is detached before hide(), so its hide and any later callbacks no longer
            // reach the client.
            if (currentAd != null) {
                currentAd.setAdListener(null);
                currentAd.hide();
            }
            //切换广告实例
            currentAd = item.getBannerAd();
            if (currentAd != null) {
                currentAd.setAdListener(internalListener);
                currentAd.show(activity, attachContainer(item.getAdPlatform(), activity, gravity), scene);
            }
        } else {
            // An empty queue is reported to the client with code 1302.
            if (adListener != null) {
                adListener.onAdError(1302, "all banner ad plugin is no ad.");
            }
        }
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static BannerAdManager getInstance() {
        // Double-checked creation: the outer check skips LOCK once the instance exists, and the
        // inner one stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 回收资源
     *
     * @param activity
     */
    public void onActivityDestroy(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup group = null;
        // Containers and cached ads are all keyed by this hash, the same key that show() and
        // attachContainer() use.
        int activityHash = activity.hashCode();
        FrameLayout decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        group = containers.get("FrameLayout").get(activityHash);
        // A FrameLayout container is torn down only while attached: its ad views are removed
        // first, then it leaves the content frame and the map.
        if (group != null && group.getParent() != null) {
            group.removeAllViews();
            decorView.removeView(group);
            containers.get("FrameLayout").remove(activityHash);
            // A container cannot be both previous and current, because attachContainer() moves it
            // to previousGroup only when it differs from the new one.
            if (group.equals(previousGroup)) {
                previousGroup = null;
            } else if (group.equals(currentGroup)) {
                currentGroup = null;
            }
        }
        group = containers.get("RelativeLayout").get(activityHash);
        // The window-level container is removed from WindowManager; a failure is printed, and the
        // map entry is dropped anyway.
        if (group != null && group.getParent() != null) {
            group.removeAllViews();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                try {
                    wm.removeView(group);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            containers.get("RelativeLayout").remove(activityHash);
            if (group.equals(previousGroup)) {
                previousGroup = null;
            } else if (group.equals(currentGroup)) {
                currentGroup = null;
            }
        }
        // Also clears a current or previous container whose context is this activity, such as one
        // skipped above because it was not attached.
        if (currentGroup != null && currentGroup.getContext() != null && currentGroup.getContext().hashCode() == activity.hashCode()) {
            currentGroup.removeAllViews();
            currentGroup = null;
        }
        if (previousGroup != null && previousGroup.getContext() != null && previousGroup.getContext().hashCode() == activity.hashCode()) {
            previousGroup.removeAllViews();
            previousGroup = null;
        }

        // Each ad cached for this activity loses its listener before destroy(), so no teardown
        // callback reaches the client.
        if (adCache != null) {
            Map<String, IBannerAd> ads = adCache.remove(activity.hashCode());
            if (ads != null && ads.size() > 0) {
                for (Map.Entry<String, IBannerAd> entry : ads.entrySet()) {
                    IBannerAd ad = entry.getValue();
                    if (ad != null) {
                        ad.setAdListener(null);
                        ad.destroy();
                    }
                }
                ads.clear();
            }
        }
    }

    /**
     * 内部广告监听
     */
    private IBannerAdListener internalListener = new IBannerAdListener() {
        // Each callback here just forwards to adListener when it is set; onAdError is the only one
        // with its own logic.
        @Override
        public void onAdCreate() {
            if (adListener != null) {
                adListener.onAdCreate();
            }
        }

        @Override
        public void onAdDestroyed() {
            if (adListener != null) {
                adListener.onAdDestroyed();
            }
        }

        @Override
        public void onAdShow() {
            if (adListener != null) {
                adListener.onAdShow();
            }
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            if (adListener != null) {
                adListener.onAdTick(millisUntilFinished);
            }
        }

        @Override
        public void onAdClick() {
            if (adListener != null) {
                adListener.onAdClick();
            }
        }

        @Override
        public void onAdHide() {
            if (adListener != null) {
                adListener.onAdHide();
            }
        }

        @Override
        public void onAdError(int code, String msg) {
            // fall back to the next queued plugin while one is left
            Activity activity = activityRef != null ? activityRef.get() : null;
            // While loading, errors from intermediate ads are swallowed, so the client sees only
            // the outcome of the whole fallback chain.
            if (loading && activity != null) {
                showNextAd(activity, gravity, scene);
                return;
            }
            // Reached when no activity is left or the last queued ad failed; the ad's own code and
            // message are passed on.
            if (adListener != null) {
                adListener.onAdError(code, msg);
            }
        }

        @Override
        public void onBannerReceived(View adView, int width, int height) {
            if (adListener != null) {
                adListener.onBannerReceived(adView, width, height);
            }
        }
    };

    /**
     * 显示广告
     *
     * @param activity
     * @param gravity
     * @param scene
     */
    public void show(Activity activity, BannerGravity gravity, String scene) {
        LogUtils.d(TAG, "[call show banner ad] " + scene);
        // Errors raised before any ad is tried go to the client listener and show() returns
        // without throwing: 1301 for a null activity, 2004 for no network, and 1302 for a blocked
        // scene, no plugins or no usable ads.
        if (activity == null) {
            if (adListener != null) {
                adListener.onAdError(1301, "activity is null.");
            }
            LogUtils.e(TAG, "[banner ad error] activity is null.");
            return;
        }
        // Stored for the fallback in internalListener; BannerGravity.TOP maps to Gravity.TOP and
        // any other value to Gravity.BOTTOM.
        activityRef = new WeakReference<Activity>(activity);
        this.gravity = (gravity == BannerGravity.TOP) ? Gravity.TOP : Gravity.BOTTOM;
        this.scene = scene;
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (adListener != null) {
                adListener.onAdError(2004, "the network is unavailable.");
            }
            LogUtils.e(TAG, "[banner ad error] the network is unavailable.");
            return;
        }
        // Each call starts a fresh candidate list; ads queued by an earlier call are dropped from
        // the queue but not destroyed, because they stay in adCache.
        adQueue.clear();
        if (AdSceneChecker.canShow(AdType.BANNER, scene)) {
            List<IAdPlugin> selectedPlugins = AdPluginSelector.selectPlugins(AdType.BANNER, AdConfigManager.getInstance().getConfig());
            if (selectedPlugins != null && selectedPlugins.size() > 0) {
                for (IAdPlugin plugin : selectedPlugins) {
                    if (plugin == null) {
                        continue;
                    }
                    // Plugins without platform params are skipped; the map supplies nativePosId
                    // and bannerPosId.
                    Map<String, String> platformParams = PlatformParamsProvider.getPlatformParams(plugin.getAdPlatform());
                    if (platformParams == null) {
                        continue;
                    }
                    // Caching per activity and position id lets a repeated show() on the same
                    // activity reuse ad instances instead of asking the plugin for new ones.
                    Map<String, IBannerAd> ads = adCache.get(activity.hashCode());
                    if (ads == null) {
                        ads = new HashMap<>();
                        adCache.put(activity.hashCode(), ads);
                    }
                    String nativePosId = platformParams.get("nativePosId");
                    IBannerAd ad = null;
                    // A native banner is queued ahead of the regular one when the plugin supports
                    // NATIVE_BANNER and that type is enabled. Example: two plugins with both ids
                    // give the order native A, banner A, native B, banner B.
                    if (plugin.isSupport(AdType.NATIVE_BANNER) && AdPluginSelector.isAdTypeEnabled(AdType.NATIVE_BANNER)) {
                        if (!TextUtils.isEmpty(nativePosId)) {
                            ad = ads.get(nativePosId);
                            if (ad == null) {
                                ad = plugin.getNativeBannerAd(activity, nativePosId);
                            }
                            if (ad != null) {
                                ads.put(nativePosId, ad);
                                BannerAdQueueItem item = new BannerAdQueueItem();
                                item.setAdPlatform(plugin.getAdPlatform());
                                item.setPosId(nativePosId);
                                item.setBannerAd(ad);
                                adQueue.offer(item);
                            }
                        } else {
                            LogUtils.e(TAG, "[banner ad can not use native] native posId is null.");
                        }
                    } else {
                        LogUtils.e(TAG, "[banner ad can not use native] don't support or native switch false.");
                    }
                    // The regular banner is tried for every plugin, whether or not a native one
                    // was queued.
                    String bannerPosId = platformParams.get("bannerPosId");
                    if (!TextUtils.isEmpty(bannerPosId)) {
                        ad = ads.get(bannerPosId);
                        if (ad == null) {
                            ad = plugin.getBannerAd(activity, bannerPosId);
                        }
                        if (ad != null) {
                            ads.put(bannerPosId, ad);
                            BannerAdQueueItem item = new BannerAdQueueItem();
                            item.setAdPlatform(plugin.getAdPlatform());
                            item.setPosId(bannerPosId);
                            item.setBannerAd(ad);
                            adQueue.offer(item);
                        }
                    } else {
                        LogUtils.e(TAG, "[banner ad create failed] banner posId is null.");
                    }
                }
                if (adQueue.size() > 0) {
                    // Set before the first showNextAd(), which resets it again if this was the
                    // only candidate.
                    loading = true;
                    //显示广告
                    showNextAd(activity, this.gravity, scene);
                } else {
                    //0广告实例
                    if (adListener != null) {
                        adListener.onAdError(1302, "selected ad plugin params is null.");
                    }
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1302, "selected ad plugin list is null.");
                }
            }
        } else {
            if (adListener != null) {
                adListener.onAdError(1302, "banner ad can not show [" + scene + "] scene.");
            }
        }
    }

    /**
     * 隐藏广告
     */
    public void hide() {
        // Only hides the current ad; its container stays attached and the ad stays cached for a
        // later show() on the same activity.
        LogUtils.d(TAG, "[banner ad hide] ");
        if (currentAd != null) {
            currentAd.hide();
        }
    }

    /**
     * 设置监听
     *
     * @param bannerAdListener
     */
    public void setAdListener(IBannerAdListener bannerAdListener) {
        // May be set before show(), because show() reports its early errors through this listener;
        // null stops all forwarding.
        LogUtils.d(TAG, "[banner ad setAdListener] " + bannerAdListener);
        this.adListener = bannerAdListener;
    }

    /**
     * 消毁资源
     */
    public void destroy() {
        // The client listener is cleared first so nothing below reaches it; containers and the
        // singleton remain, so show() can be called again afterwards.
        LogUtils.d(TAG, "[banner ad destroy] ");
        //清除监听
        adListener = null;
        //currentAd
        if (currentAd != null) {
            // hide() runs before the listener is removed, but with adListener already null, any
            // callback it triggers goes nowhere.
            currentAd.hide();
            currentAd.setAdListener(null);
            currentAd = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (adQueue != null) {
            adQueue.clear();
        }
        //adCache
        if (adCache != null) {
            // Destroys the cached ads of every activity, unlike onActivityDestroy(), which handles
            // one.
            for (Map.Entry<Integer, Map<String, IBannerAd>> entry : adCache.entrySet()) {
                Map<String, IBannerAd> ads = entry.getValue();
                if (ads != null && ads.size() > 0) {
                    for (Map.Entry<String, IBannerAd> e : ads.entrySet()) {
                        IBannerAd ad = e.getValue();
                        if (ad != null) {
                            ad.setAdListener(null);
                            ad.destroy();
                        }
                    }
                    ads.clear();
                }
            }
            adCache.clear();
        }
    }

}
