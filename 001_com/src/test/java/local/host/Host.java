package local.host;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Shadows;

/**
 * Small helpers the start and the tests share: run what is queued on the main thread, find a
 * visible view by the text it shows.
 */
public final class Host {
    private Host() {
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's queue until {@code done} holds (answers from other threads arrive there), at most 10 s. */
    public static boolean idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return done.getAsBoolean();
    }

    /** What the system does when the player allows every permission the activity asked for. */
    public static void grantAsked(android.app.Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (asked == null) {
            return;
        }
        Shadows.shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /**
     * The program's start as a player meets it: the backend stand-in (state reset), the launcher with
     * its policy and permission screens agreed to, the permissions allowed, then the game activity
     * the launcher starts, up to the SDK's init answer to the game. Returns the game activity.
     */
    public static android.app.Activity startGame() {
        newProcess();
        try {
            local.backend.BackendServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        local.backend.BackendServer.reset();
        com.unity3d.player.UnityPlayer.sentMessages.clear();
        android.content.Intent main = new android.content.Intent(android.content.Intent.ACTION_MAIN)
                .addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        android.app.Activity launcher = org.robolectric.Robolectric
                .buildActivity(com.garvobex.onesdk.frame.activity.PermissionHelperActivity.class, main).setup().get();
        idle();
        for (String word : new String[]{"Agree", "Continue"}) {
            View button = find(launcher.getWindow().getDecorView(), word);
            if (button != null) {
                button.performClick();
                idle();
            }
        }
        grantAsked(launcher);
        android.content.Intent game = Shadows.shadowOf(launcher).getNextStartedActivity();
        while (game != null && game.getComponent() == null) {
            game = Shadows.shadowOf(launcher).getNextStartedActivity();
        }
        android.app.Activity activity = org.robolectric.Robolectric
                .buildActivity(com.jalsania.unity.MainActivity.class, game).setup().get();
        if (!idleUntil(() -> unity("key_sdk_init") != null)) {
            throw new AssertionError("no init answer reached the game");
        }
        return activity;
    }

    /**
     * BtSdkManager and RevisionLoginController keep the game activity they were built on (in the
     * game a new game activity means a new process, as Unity ends the process with its activity).
     * startGame builds a new activity in the same JVM, so this drops them as a new process would;
     * they are built again on the new activity.
     */
    private static void newProcess() {
        try {
            for (Class<?> c : new Class<?>[]{com.garvobex.onesdk.yd.BtSdkManager.class,
                    com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController.class}) {
                java.lang.reflect.Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last message the SDK sent the game with this msgkey, as JSON; null when none. */
    public static org.json.JSONObject unity(String msgkey) {
        java.util.List<String[]> sent = com.unity3d.player.UnityPlayer.sentMessages;
        for (int i = sent.size() - 1; i >= 0; i--) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(sent.get(i)[2]);
                if (msgkey.equals(json.optString("msgkey"))) {
                    return json;
                }
            } catch (org.json.JSONException ignored) {
                // not a JSON message
            }
        }
        return null;
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
