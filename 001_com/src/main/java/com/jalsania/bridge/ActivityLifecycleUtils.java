/*
 * Collects the activities held by the hidden android.app.ActivityThread object through reflection,
 * with the first one found not paused placed first. getActivitiesByReflect gets the thread object
 * from getActivityThread, which tries the static sCurrentActivityThread field and then the
 * currentActivityThread method. It then walks the mActivities map of activity records. Each
 * reflection failure is logged and turned into a null or a shorter list rather than thrown.
 */
package com.jalsania.bridge;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityLifecycleUtils {

    /**
     * 通过反射获取当前所有Activity，未暂停的Activity排在最前
     */
    public static List<Activity> getActivitiesByReflect() {
        List<Activity> resultList = new LinkedList<Activity>();
        Activity lastResumedActivity = null;
        try {
            Object activityThread = getActivityThread();
            if (activityThread == null)
                return resultList;

            Class activityThreadClass = activityThread.getClass();
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object activities = activitiesField.get(activityThread);
            if (!(activities instanceof Map))
                return resultList;

            Map activityRecordMap = (Map) activities;
            // Order example: if the map yields A paused, B not paused, then C, A goes in as [A]
            // and B is held aside. C is then put in front as [C, A], and B goes in front at the
            // end, giving [B, C, A]. Only the first unpaused record is held; after that, paused is
            // no longer read and every later activity goes to the front.
            for (Object activityRecord : activityRecordMap.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                if (lastResumedActivity == null) {
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord))
                        lastResumedActivity = activity;
                    else
                        resultList.add(0, activity);
                } else {
                    resultList.add(0, activity);
                }
            }
        } catch (Exception e) {
            // An exception partway through keeps the activities already gathered, and a held
            // resumed activity is still put first below.
            Log.e(NativeManager.TAG, "getActivitiesByReflect: " + e.getMessage());
        }
        if (lastResumedActivity != null)
            resultList.add(0, lastResumedActivity);
        return resultList;
    }

    private static Object getActivityThread() {
        Object activityThread = getActivityThreadInActivityThreadStaticField();
        if (activityThread != null)
            return activityThread;

        return getActivityThreadInActivityThreadStaticMethod();
    }

    /**
     * Returns null if the class, field lookup or read fails, which lets getActivityThread fall
     * back to the static method.
     */
    private static Object getActivityThreadInActivityThreadStaticField() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            Object activityThread = sCurrentActivityThreadField.get(null);
            return activityThread;
        } catch (Exception e) {
            Log.e(NativeManager.TAG, "getActivityThreadInActivityThreadStaticField: " + e.getMessage());
        }
        return null;
    }

    private static Object getActivityThreadInActivityThreadStaticMethod() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            Object activityThread = currentActivityThreadMethod.invoke(null);
            return activityThread;
        } catch (Exception e) {
            Log.e(NativeManager.TAG, "getActivityThreadInActivityThreadStaticMethod: " + e.getMessage());
        }
        return null;
    }

}
