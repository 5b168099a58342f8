/*
 * Keeps one process-wide stack of Activity objects. Callers push with addActivity and drop with
 * removeActivity, and finishAllActivity finishes every activity not already finishing and then
 * empties the stack. AppExit just runs finishAllActivity.
 */
package com.garvenix.helper;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理打开的页面
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry: an activity added twice keeps one entry, and one
        // never added is ignored.
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy so the stack can change during the loop without a
        // ConcurrentModificationException; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activityStack.clear();
    }

    public void AppExit(Context context) {
        finishAllActivity();
    }
}
