package local.login;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalsania.wrap.OneSDKWrap;
import com.unity3d.player.UnityPlayer;

import local.host.Host;

import org.json.JSONObject;
import org.robolectric.Shadows;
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
        if (!Host.idleUntil(() -> Host.view(shownIdName) != null)) {
            throw new AssertionError("not shown: " + shownIdName);
        }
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
        View agree = Host.view("dialog_agree_protocol_agree_btn");
        if (agree != null) {
            agree.performClick();
            Host.idle();
        }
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
        View v = Host.view(idName);
        if (v == null) {
            throw new AssertionError("not shown: " + idName);
        }
        return v;
    }
}
