/*
 * Stores the Application given to init and serves it from getContext, and keeps a shared list of
 * live activities filled by lifecycle callbacks registered on that Application. Each activity is
 * added when it is created and removed when it is destroyed. clearAllActivity finishes whatever
 * the list holds at the moment it is called.
 */
package com.renbevo.wula.basic.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the application context and the activities that are alive; init must run in
 * Application.onCreate before anything asks for them.
 */
public class Utils {
    private static Application sApplication;
    private static final List<Activity> sActivityList = new LinkedList<>();

    public static void init(Application application) {
        sApplication = application;
        // Callbacks only see activities created after registration, so an activity created before
        // init never enters the list.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing an activity that was never added changes nothing.
                sActivityList.remove(activity);
            }
        });
    }

    public static Context getContext() {
        return sApplication;
    }

    /**
     * Finishes every activity that is alive; they leave the list as they are destroyed.
     */
    public static void clearAllActivity() {
        // Iterating a copy keeps removals made later by onActivityDestroyed off the list being
        // walked.
        for (Activity activity : new ArrayList<>(sActivityList)) {
            activity.finish();
        }
    }
}
