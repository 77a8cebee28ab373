package local.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garvobex.sdk.base.util.ResourceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.wrap.OneSDKWrap;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Steps the tests of this package share: the player's account login, Logan's start delay, the track events the server got. */
final class Play {
    private Play() {
    }

    /** Runs the main thread's clock on (Logan counts as started one second after its init). */
    static void wait(Duration time) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * The game asks for login; the player opens "Other accounts", picks account and password, agrees to
     * the protocol when asked and logs in as the default account. Returns the game's login answer.
     */
    static JSONObject login(Activity game) {
        OneSDKWrap.login("{}");
        tap(game, "revision_other_account_tv");
        View entry = null;
        for (int i = 0; i < 50 && entry == null; i++) {
            wait(Duration.ofMillis(20));
            entry = text("Account and password");
        }
        entry.performClick();
        Host.idle();
        View agree = view(game, "dialog_agree_protocol_agree_btn");
        if (agree != null) {
            agree.performClick();
            Host.idle();
        }
        ((EditText) find(game, "revision_login_tianti_account_et")).setText(BackendServer.DEFAULT_ACCOUNT);
        ((EditText) find(game, "revision_login_tianti_pwd_et")).setText(BackendServer.DEFAULT_PASSWORD);
        tap(game, "revision_login_tianti_account_bt");
        if (!Host.idleUntil(() -> Host.unity("key_sdk_login") != null)) {
            throw new AssertionError("no login answer reached the game");
        }
        return Host.unity("key_sdk_login");
    }

    /** Waits for the SDK to start an activity of this type, then builds it as the system would. */
    static <T extends Activity> T started(Class<T> type) {
        Intent[] found = new Intent[1];
        Host.idleUntil(() -> {
            for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError(type.getSimpleName() + " not started");
        }
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    static void tap(Activity game, String idName) {
        find(game, idName).performClick();
        Host.idle();
    }

    /** Waits for a shown view with this id in a shown dialog. */
    static View find(Activity game, String idName) {
        View[] found = new View[1];
        if (!Host.idleUntil(() -> (found[0] = view(game, idName)) != null)) {
            throw new AssertionError("no shown view " + idName);
        }
        return found[0];
    }

    static View view(Activity game, String idName) {
        int id = ResourceUtil.getId(game, idName);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View v = shown(dialog.getWindow().getDecorView(), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View text(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View v = Host.find(dialog.getWindow().getDecorView(), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The events the track server got, each as its JSON body ({"event", "time", "properties"}). */
    static List<JsonObject> tracked(String event) {
        List<JsonObject> out = new ArrayList<>();
        for (BackendServer.Recorded r : BackendServer.requests()) {
            if ((r.path + "?" + r.query).endsWith("/pushData/mobile")) {
                JsonObject json = JsonParser.parseString(r.body).getAsJsonObject();
                if (event.equals(json.get("event").getAsString())) {
                    out.add(json);
                }
            }
        }
        return out;
    }

    /** Whether the track server got event 501241 (a plugin SDK call) for this SDK, method and data. */
    static boolean trackedCall(String sdk, String method, String data) {
        for (JsonObject json : tracked("501241")) {
            JsonObject p = json.getAsJsonObject("properties");
            if (sdk.equals(p.get("ThirtyName").getAsString()) && method.equals(p.get("IntName").getAsString())
                    && p.get("ReportData").getAsString().contains(data)) {
                return true;
            }
        }
        return false;
    }
}
