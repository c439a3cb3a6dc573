/*
 * Holds the current main activity and passes each lifecycle call to the listeners in the order
 * they were added; getActivity stays null until the game forwards onCreate.
 */
package com.zeus.core.impl;

import android.app.Activity;

import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the main activity's lifecycle from the game and hands it on to every listener added.
 */
public class ActivityLifecycleManager {

    private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

    /**
     * Has no duplicate check, so a listener added twice is called twice.
     */
    private final List<ActivityLifecycleAdapter> listeners = new ArrayList<>();
    private Activity activity;

    public static ActivityLifecycleManager getInstance() {
        return instance;
    }

    public void addActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        listeners.add(listener);
    }

    public Activity getActivity() {
        return activity;
    }

    public void onCreate(Activity activity) {
        // Stored before the listeners run, so a listener that calls getActivity during onCreate
        // already sees the new activity.
        this.activity = activity;
        for (ActivityLifecycleAdapter listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void onDestroy() {
        // Listeners still read the activity here; it is forgotten afterwards.
        for (ActivityLifecycleAdapter listener : listeners) {
            listener.onDestroy();
        }
        activity = null;
    }
}
