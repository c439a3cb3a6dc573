/*
 * Empty lifecycle callbacks, so a listener overrides only the ones it needs.
 */
package com.zeus.core.impl.base.lifecycle;

import android.app.Activity;

public abstract class ActivityLifecycleAdapter {

    public void onCreate(Activity activity) {
    }

    public void onDestroy() {
    }
}
