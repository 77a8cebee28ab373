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

    /** From the dialog's first page through "other account" to the account and password page. */
    static void openPasswordPage() {
        login("revision_login_phone_number_et");
        tap("revision_other_account_tv");
        tapText("Account and password");
        agree();
        if (!Host.idleUntil(() -> view("revision_login_tianti_account_et") != null)) {
            throw new AssertionError("no password page");
        }
    }

    /** The player logs in with account and password from the first page; returns the game's login result. */
    static JSONObject passwordLogin(String account, String password) {
        openPasswordPage();
        enterPassword(account, password);
        return awaitUnity("key_sdk_login");
    }

    /** On the password page, the player types account and password and taps login. */
    static void enterPassword(String account, String password) {
        type("revision_login_tianti_account_et", account);
        type("revision_login_tianti_pwd_et", password);
        tap("revision_login_tianti_account_bt");
    }

    /** On the SMS page, the player logs in with a phone number and the code the server sent; returns the game's login result. */
    static JSONObject smsLogin(String phone) {
        type("revision_login_phone_number_et", phone);
        tap("revision_get_sms_code_tv");
        agree();
        Host.idleUntil(() -> local.backend.BackendServer.smsCode(phone) != null);
        type("revision_login_sms_code_et", local.backend.BackendServer.smsCode(phone));
        tap("revision_phone_sms_login_bt");
        return awaitUnity("key_sdk_login");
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
        View v = shown(idName);
        if (!v.isEnabled()) {
            throw new AssertionError("disabled: " + idName);
        }
        v.performClick();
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
