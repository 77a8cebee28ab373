package local.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.sdk.base.util.ResourceUtil;

import local.backend.BackendServer;
import local.host.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the web tests share: the screen the SDK asked for, a view of a type, the player's login. */
final class Pages {
    private Pages() {
    }

    /**
     * The last screen any part of the program asked to start with this class name or action (null:
     * neither class nor action), whichever activity asked.
     */
    static Intent started(String classOrAction) {
        Intent found = null;
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            String component = next.getComponent() == null ? null : next.getComponent().getClassName();
            if (classOrAction == null ? component == null && next.getAction() == null
                    : classOrAction.equals(next.getAction()) || classOrAction.equals(component)) {
                found = next;
            }
        }
        if (found == null) {
            throw new AssertionError("nothing started: " + classOrAction);
        }
        return found;
    }

    /** Opens the screen of this class the program asked for last, as the system would. */
    static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type, started(type.getName())).setup().get();
        Host.idle();
        return activity;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * BtSdkManager and RevisionLoginController keep the game activity they were built on (in the
     * game a new game activity means a new process, as Unity ends the process with its activity).
     * Host.startGame builds a new activity in the same JVM, so for the tests that go through these
     * two this drops them as a new process would; they are built again on the new activity.
     */
    static void newProcess() {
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

    static View byId(View root, String idName) {
        return root.findViewById(ResourceUtil.getId(root.getContext(), idName));
    }

    /** The player, on the login screen's account page, logs in with the default account. */
    static void login(View root) {
        ((TextView) byId(root, "revision_login_tianti_account_et")).setText(BackendServer.DEFAULT_ACCOUNT);
        ((TextView) byId(root, "revision_login_tianti_pwd_et")).setText(BackendServer.DEFAULT_PASSWORD);
        byId(root, "revision_login_tianti_account_bt").performClick();
        if (!Host.idleUntil(() -> Host.unity("key_sdk_login") != null)) {
            throw new AssertionError("no login answer");
        }
    }
}
