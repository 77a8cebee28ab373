/* Stand-in for the JPush SDK: no server; keeps alias and tags in memory, records every call, and hands
   results to the app's JPushMessageReceiver subclass only if the app's manifest declares one. */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    /** Every call, as "name[arg, ...]", oldest first. */
    public static final List<String> calls = new ArrayList<>();

    private static String alias;
    private static final Set<String> tags = new HashSet<>();

    private static void record(String name, Object... args) {
        calls.add(name + Arrays.asList(args));
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void init(Context context) {
        record("init");
        String id = getRegistrationID(context);
        for (JPushMessageReceiver receiver : receivers(context)) {
            // Here onRegister runs at once, inside init, with an id made on the device; real JPush
            // gets the registration id from its server and reports it later.
            receiver.onRegister(context, id);
        }
    }

    /** An id made once per install (19 hex digits) and kept in the app's preferences. */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String value) {
        record("setAlias", sequence, value);
        alias = value;
        // Alias and tag results are delivered synchronously within the call here, always with
        // error code 0. Real JPush answers these operations asynchronously after a server round
        // trip and can report errors.
        aliasResult(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        record("deleteAlias", sequence);
        alias = null;
        aliasResult(context, sequence);
    }

    public static void getAlias(Context context, int sequence) {
        record("getAlias", sequence);
        aliasResult(context, sequence);
    }

    public static void addTags(Context context, int sequence, Set<String> values) {
        record("addTags", sequence, values);
        tags.addAll(values);
        tagResult(context, sequence, values);
    }

    public static void deleteTags(Context context, int sequence, Set<String> values) {
        record("deleteTags", sequence, values);
        tags.removeAll(values);
        tagResult(context, sequence, values);
    }

    public static void cleanTags(Context context, int sequence) {
        record("cleanTags", sequence);
        tags.clear();
        tagResult(context, sequence, new HashSet<>());
    }

    public static void getAllTags(Context context, int sequence) {
        record("getAllTags", sequence);
        tagResult(context, sequence, new HashSet<>(tags));
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        record("checkTagBindState", sequence, tag);
        JPushMessage message = new JPushMessage(sequence, 0, null, null, tags.contains(tag));
        for (JPushMessageReceiver receiver : receivers(context)) {
            receiver.onCheckTagOperatorResult(context, message);
        }
    }

    /** 1 when the app may post notifications, else 0. */
    public static int isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        record("goToAppNotificationSettings");
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setBadgeNumber(Context context, int number) {
        // Only recorded; no launcher badge is set, unlike real JPush on launchers that support
        // badges.
        record("setBadgeNumber", number);
    }

    private static void aliasResult(Context context, int sequence) {
        JPushMessage message = new JPushMessage(sequence, 0, alias, null, false);
        for (JPushMessageReceiver receiver : receivers(context)) {
            receiver.onAliasOperatorResult(context, message);
        }
    }

    private static void tagResult(Context context, int sequence, Set<String> values) {
        JPushMessage message = new JPushMessage(sequence, 0, null, values, false);
        for (JPushMessageReceiver receiver : receivers(context)) {
            receiver.onTagOperatorResult(context, message);
        }
    }

    /** New instances of the JPushMessageReceiver subclasses the app's manifest declares. */
    private static List<JPushMessageReceiver> receivers(Context context) {
        List<JPushMessageReceiver> list = new ArrayList<>();
        try {
            ActivityInfo[] declared = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (declared == null) {
                return list;
            }
            for (ActivityInfo info : declared) {
                Class<?> type = Class.forName(info.name, true, context.getClassLoader());
                if (JPushMessageReceiver.class.isAssignableFrom(type)) {
                    list.add((JPushMessageReceiver) type.getDeclaredConstructor().newInstance());
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            record("receiverLookupFailed", e.toString());
        }
        return list;
    }
}
