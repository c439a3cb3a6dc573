/*
 * Process helpers: one tells whether the code runs in the app's main process, and the other shuts
 * the app down through the activity that ZeusPlatform holds.
 */
package com.zeus.core.impl.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.zeus.core.api.ZeusPlatform;

import java.util.List;

public class AppUtils {

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Finds this process's own entry; the main process is the one named exactly as the
                // package, so a "pkg:remote" process gives false, as do a null list and a pid with
                // no entry.
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }

    public static void exitApp() {
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
        // The process is killed whether or not an activity was known to finish.
        Process.killProcess(Process.myPid());
    }
}
