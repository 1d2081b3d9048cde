/*
 * Keeps one process-wide list of activities that callers register and unregister.
 * finishAllActivity finishes every registered activity that is not already finishing and then
 * empties the list.
 */
package com.weldator.dwewq.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the open activities (BaseActivity adds and removes itself), so all can be closed at once.
 */
public class ActivityManagerUtils {
    private static final ActivityManagerUtils INSTANCE = new ActivityManagerUtils();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerUtils getActivityManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates a copy so that a removeActivity call made during the loop cannot throw
        // ConcurrentModificationException on the live list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
