package local.host;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Shadows;

/**
 * Small helpers the start and the tests share: run what is queued on the main thread, find a
 * visible view by the text it shows or its id name, the player's account login.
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

    /** Waits for the SDK to start an activity of this type, then builds it as the system would. */
    public static <T extends android.app.Activity> T started(Class<T> type) {
        android.content.Intent[] found = new android.content.Intent[1];
        idleUntil(() -> {
            for (android.content.Intent next; (next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError(type.getSimpleName() + " not started");
        }
        return org.robolectric.Robolectric.buildActivity(type, found[0]).setup().get();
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
        return shown(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }
    /** The shown view with this id name on the showing dialogs (newest first) or the game activity; null when none. */
    public static View view(String idName) {
        int id = com.garvobex.sdk.base.util.ResourceUtil.getId(org.robolectric.RuntimeEnvironment.getApplication(), idName);
        return onScreen(root -> shown(root, v -> v.getId() == id));
    }
    /** The shown view with this text on the showing dialogs (newest first) or the game activity; null when none. */
    public static View text(String text) {
        return onScreen(root -> find(root, text));
    }

    private static View onScreen(java.util.function.Function<View, View> lookup) {
        for (View root : roots()) {
            View found = lookup.apply(root);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Lets the clock move on (lists are laid out on later frames) until a view with this text shows,
     * then taps it or the row it stands in.
     */
    public static void tapText(String text) {
        View found = text(text);
        for (int i = 0; i < 50 && found == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            found = text(text);
        }
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        idle();
    }

    /**
     * The game asks for login; the player goes from the dialog's first page through "Other accounts"
     * and "Account and password" (agreeing to the protocol when asked) to the password page.
     */
    public static void openPasswordPage() {
        com.unity3d.player.UnityPlayer.sentMessages.clear();
        com.jalsania.wrap.OneSDKWrap.login("{}");
        awaitView("revision_other_account_tv").performClick();
        idle();
        tapText("Account and password");
        View agree = view("dialog_agree_protocol_agree_btn");
        if (agree != null) {
            agree.performClick();
            idle();
        }
        awaitView("revision_login_tianti_account_et");
    }

    /** On the password page, the player types account and password and taps login. */
    public static void enterPassword(String account, String password) {
        ((TextView) awaitView("revision_login_tianti_account_et")).setText(account);
        ((TextView) awaitView("revision_login_tianti_pwd_et")).setText(password);
        View login = awaitView("revision_login_tianti_account_bt");
        if (!login.isEnabled()) {
            throw new AssertionError("disabled: revision_login_tianti_account_bt");
        }
        login.performClick();
        idle();
    }

    /** The player logs in with account and password from the dialog's first page; returns the game's login answer. */
    public static org.json.JSONObject passwordLogin(String account, String password) {
        openPasswordPage();
        enterPassword(account, password);
        if (!idleUntil(() -> unity("key_sdk_login") != null)) {
            throw new AssertionError("no login answer reached the game");
        }
        return unity("key_sdk_login");
    }

    private static View awaitView(String idName) {
        View[] found = new View[1];
        if (!idleUntil(() -> (found[0] = view(idName)) != null)) {
            throw new AssertionError("not shown: " + idName);
        }
        return found[0];
    }

    private static java.util.List<View> roots() {
        java.util.List<View> roots = new java.util.ArrayList<>();
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (com.unity3d.player.UnityPlayer.currentActivity != null) {
            roots.add(com.unity3d.player.UnityPlayer.currentActivity.getWindow().getDecorView());
        }
        return roots;
    }

    /** The first shown view in the tree (depth first) that matches. */
    private static View shown(View view, java.util.function.Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
