package local.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.sdk.base.util.ResourceUtil;
import com.jalsania.wrap.OneSDKWrap;
import com.unity3d.player.UnityPlayer;

import local.host.Host;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the game and the player do on the login dialog: the game asks for login, the player finds views by id name, types and taps. */
final class Player {
    private Player() {
    }

    /** The game asks the SDK to log in and the looper runs until the view with this id name shows. */
    static void login(String shownIdName) {
        UnityPlayer.sentMessages.clear();
        OneSDKWrap.login("{}");
        if (!Host.idleUntil(() -> view(shownIdName) != null)) {
            throw new AssertionError("not shown: " + shownIdName);
        }
    }

    /** The visible view with this id name, on a showing dialog (newest first) or the game activity; null when none. */
    static View view(String idName) {
        Activity game = (Activity) UnityPlayer.currentActivity;
        int id = ResourceUtil.getId(game, idName);
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                View found = find(dialogs.get(i).getWindow().getDecorView(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return find(game.getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(String idName) {
        return ((TextView) shown(idName)).getText().toString();
    }

    static void type(String idName, String text) {
        ((TextView) shown(idName)).setText(text);
    }

    static void tap(String idName) {
        shown(idName).performClick();
        Host.idle();
    }

    /** Taps the agree button of the protocol question when it is asked. */
    static void agree() {
        View agree = view("dialog_agree_protocol_agree_btn");
        if (agree != null) {
            agree.performClick();
            Host.idle();
        }
    }

    /** Taps the row or button showing this text on the newest showing dialog (lays lists out first). */
    static void tapText(String text) {
        frames();
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? Host.find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) {
                View clickable = found;
                while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                    clickable = (View) clickable.getParent();
                }
                clickable.performClick();
                Host.idle();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Lets the clock move on so that layout passes and timers run. */
    static void frames() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets this many seconds of clock time pass on the main looper (timers, countdowns). */
    static void pass(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static JSONObject awaitUnity(String msgkey) {
        if (!Host.idleUntil(() -> Host.unity(msgkey) != null)) {
            throw new AssertionError("no " + msgkey + " reached the game; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return Host.unity(msgkey);
    }

    /** Idles until the server got a request with this path suffix. */
    static local.backend.BackendServer.Recorded awaitRequest(String suffix) {
        Host.idleUntil(() -> local.backend.BackendServer.lastRequest(suffix) != null);
        return local.backend.BackendServer.lastRequest(suffix);
    }

    static String toast() {
        Host.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static View shown(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new AssertionError("not shown: " + idName);
        }
        return v;
    }
}
