/*
 * Drives BannerAdManager under Robolectric with two stub plugins and a fixed config, and checks
 * where ads end up by searching the window manager's views for a TextView whose text is a posId.
 * The config puts GDT_AD before TT_AD and gives GDT two posIds, so a show tries gdt-native, then
 * gdt-banner, then tt-banner, and setNoFill makes the posIds it lists fail. Manager, plugins and
 * config are all process-wide, so setUp re-inits the config and tearDown destroys the manager
 * after each test.
 */
package com.zeus.ads.impl.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zeus.CallbackRecorder;
import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.core.manager.AdConfigManager;
import com.zeus.ads.impl.core.plugin.AdPluginSelector;
import com.zeus.ads.stub.StubAdPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

    /**
     * BANNER lists only the "main" scene, so showReportsWhyItCannot passes "shop" to get a
     * refusal; TT_AD has only a bannerPosId.
     */
    private static final String CONFIG = "{\"BANNER\": {\"enabled\": true, \"platforms\": [\"GDT_AD\", \"TT_AD\"],"
            + " \"scenes\": [\"main\"]}, \"NATIVE_BANNER\": {\"enabled\": true},"
            + " \"GDT_AD\": {\"bannerPosId\": \"gdt-banner\", \"nativePosId\": \"gdt-native\"},"
            + " \"TT_AD\": {\"bannerPosId\": \"tt-banner\"}}";

    /**
     * Static, so the registration in the static block runs once per class load; a second addPlugin
     * would make selectPlugins return each stub twice.
     */
    private static final StubAdPlugin GDT = new StubAdPlugin(AdPlatform.GDT_AD);
    private static final StubAdPlugin TT = new StubAdPlugin(AdPlatform.TT_AD);

    static {
        // registered in another order than the config lists them
        AdPluginSelector.addPlugin(TT);
        AdPluginSelector.addPlugin(GDT);
    }

    /**
     * A singleton shared by every test, which is why tearDown has to destroy it.
     */
    private final BannerAdManager manager = BannerAdManager.getInstance();
    private final CallbackRecorder recorder = new CallbackRecorder();
    private Activity activity;
    private FrameLayout content;

    /** The ad view shown for posId in any window, the activity's among them, or null. */
    private TextView shownAd(String posId) {
        // The shadow window manager lists every window root added, the activity's decor view among
        // them, so this finds ads in the content view and in separate windows alike.
        for (View view : windowViews()) {
            TextView ad = findAd((ViewGroup) view, posId);
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    private TextView findAd(ViewGroup group, String posId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A stub ad is matched by its text, which the tests expect to equal its posId.
            if (child instanceof TextView && posId.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            // Only visible groups are searched, so a hidden container makes its ad count as not
            // shown; a matching TextView directly inside a group is found whatever its own
            // visibility.
            if (child instanceof ViewGroup && child.getVisibility() == View.VISIBLE) {
                TextView ad = findAd((ViewGroup) child, posId);
                if (ad != null) {
                    return ad;
                }
            }
        }
        return null;
    }

    private List<View> windowViews() {
        // Cast to the Robolectric shadow, which exposes the list of added views.
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Before
    public void setUp() throws Exception {
        AdConfigManager.getInstance().init(new JSONObject(CONFIG));
        // The stubs are shared across tests, so setNoFill is called on both with no posIds before
        // each test.
        GDT.setNoFill();
        TT.setNoFill();
        // setup takes the activity through create, start and resume and makes it visible, so its
        // content view exists and its window is registered.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        // Set again for each test, because the manager outlives the test while the recorder does
        // not.
        manager.setAdListener(recorder);
    }

    @After
    public void tearDown() {
        // Destroying here keeps ads and windows shown in one test out of the next.
        manager.destroy();
    }

    @Test
    public void showPutsEachPlatformInItsContainer() {
        // GDT comes first and gdt-native first within it; a TOP show puts it in its own window, a
        // RelativeLayout root with top, centred gravity.
        manager.show(activity, BannerGravity.TOP, "main");
        ViewGroup window = (ViewGroup) shownAd("gdt-native").getParent();
        assertTrue(window instanceof RelativeLayout);
        assertTrue(windowViews().contains(window));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) window.getLayoutParams()).gravity);

        // With both GDT posIds failing, TT's banner is used, and this time it sits in a
        // FrameLayout inside the content view at the bottom, while the earlier window is set to
        // GONE instead of being removed.
        GDT.setNoFill("gdt-native", "gdt-banner");
        manager.show(activity, BannerGravity.BOTTOM, "main");
        ViewGroup group = (ViewGroup) shownAd("tt-banner").getParent();
        assertTrue(group instanceof FrameLayout);
        assertSame(content, group.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) group.getLayoutParams()).gravity);
        assertEquals(View.GONE, window.getVisibility());
        // One onAdShow per successful show; falling back past failing posIds adds no events.
        assertEquals(Arrays.asList("onAdShow", "onAdShow"), recorder.events);
    }

    @Test
    public void anAdWithoutFillGivesWayToTheNextQueued() {
        GDT.setNoFill("gdt-native");
        manager.show(activity, BannerGravity.BOTTOM, "main");
        // gdt-native fails, so the next posId of the same platform, gdt-banner, is shown.
        assertTrue(shownAd("gdt-banner") != null);

        GDT.setNoFill("gdt-native", "gdt-banner");
        TT.setNoFill("tt-banner");
        manager.show(activity, BannerGravity.BOTTOM, "main");
        // When every queued ad fails, a single error is reported, carrying the last candidate's
        // code and message.
        assertEquals(Arrays.asList("onAdShow", "onAdError " + StubAdPlugin.NO_FILL), recorder.events);
        assertEquals("no fill for tt-banner", recorder.lastMessage);
    }

    @Test
    public void showReportsWhyItCannot() throws Exception {
        // Each call is refused at a different check and reports onAdError without showing
        // anything: a null activity, a scene outside ["main"], a platform list naming only UC_AD,
        // for which no plugin is registered, and no active network.
        manager.show(null, BannerGravity.TOP, "main");
        manager.show(activity, BannerGravity.TOP, "shop");
        AdConfigManager.getInstance().init(new JSONObject(CONFIG.replace("[\"GDT_AD\", \"TT_AD\"]", "[\"UC_AD\"]")));
        manager.show(activity, BannerGravity.TOP, "main");
        // The UC_AD-only config is still in place, yet 2004 comes back rather than 1302, so the
        // network check is reached before the check that gave 1302 above.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        manager.show(activity, BannerGravity.TOP, "main");
        assertEquals(Arrays.asList("onAdError 1301", "onAdError 1302", "onAdError 1302", "onAdError 2004"), recorder.events);
    }

    @Test
    public void hideHidesTheShownAd() {
        manager.show(activity, BannerGravity.TOP, "main");
        manager.hide();
        // shownAd skips groups that are not VISIBLE, so this passes whether the container was
        // hidden or removed.
        assertNull(shownAd("gdt-native"));
        assertEquals(Arrays.asList("onAdShow", "onAdHide"), recorder.events);
    }

    @Test
    public void cleanUpTakesAdsAway() {
        manager.show(activity, BannerGravity.TOP, "main");
        Object window = shownAd("gdt-native").getParent();
        // Read first, since earlier tests have already destroyed ads on the shared stub.
        int destroyed = GDT.getDestroyedCount();
        manager.onActivityDestroy(activity);
        assertFalse(windowViews().contains(window));
        // Two more, one for each GDT posId, not only for the ad that was shown.
        assertEquals(destroyed + 2, GDT.getDestroyedCount());

        GDT.setNoFill("gdt-native", "gdt-banner");
        manager.show(activity, BannerGravity.TOP, "main");
        manager.onActivityDestroy(activity);
        // An ad placed in the content view is taken out of it too, not only one in a separate
        // window.
        assertEquals(0, content.getChildCount());

        manager.show(activity, BannerGravity.TOP, "main");
        recorder.events.clear();
        // destroy after a show sends no callbacks at all, yet the ad no longer shows.
        manager.destroy();
        assertEquals(Collections.emptyList(), recorder.events);
        assertNull(shownAd("tt-banner"));
    }
}
