/*
 * Walks through the program's launch and prints each step instead of asserting anything. It starts
 * the backend server, finds the launcher activity the manifest declares through the package
 * manager, and builds it. It then taps "Agree" and "Continue" where they are shown, grants any
 * requested permissions, and builds the activity the launcher started. Host steps are printed with
 * [host], each screen's visible texts with [screen], and the messages the SDK sent the game with
 * [unity]. The looper is paused, so Host.idle must run after each step for posted work to happen.
 */
package local.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import local.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * The host's part of the program's start (what Android does on a device): create the manifest's
 * Application, open the launcher activity, tap through its screens and open the activity it starts.
 * Prints what each screen shows. Run: see README ("Start").
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        // the SDK's backend (a stand-in on this machine; the app's host resources point at it)
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[host] application: " + app.getClass().getName());
        // setPackage limits the lookup to this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // The class is loaded by the resolved name, so the run follows whatever the manifest
        // declares; asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        Host.idle();
        System.out.println("[host] launcher: " + cls.getName());
        dump(activity);
        // the player taps every enabled button that leads on (agree, continue), one screen at a time
        for (String word : new String[]{"Agree", "Continue"}) {
            View button = Host.find(activity.getWindow().getDecorView(), word);
            // A word missing from the current screen is skipped, so a run where the policy was
            // already agreed to still continues.
            if (button == null) {
                continue;
            }
            System.out.println("[host] tap: " + word);
            button.performClick();
            Host.idle();
            dump(activity);
        }
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // A started intent with no component is the system's permission request, not an app
        // activity; once it is granted, the launcher's own start becomes the next started intent.
        if (next != null && next.getComponent() == null) {
            System.out.println("[host] permission request: " + String.join(", ",
                    Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions) + " (allowed)");
            Host.grantAsked(activity);
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("[host] no activity started");
            return;
        }
        String name = next.getComponent().getClassName();
        System.out.println("[host] started: " + name);
        Class<? extends Activity> game;
        try {
            // A name that cannot be loaded ends the run with a printed note rather than a test
            // failure.
            game = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[host] " + name + " is not in the build yet");
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(game, next).setup();
        // the game's part: the SDK answers it through UnitySendMessage
        Host.idleUntil(() -> !UnityPlayer.sentMessages.isEmpty());
        dump(controller.get());
        for (String[] message : UnityPlayer.sentMessages) {
            // Each entry holds the receiving object, the method and the payload, in that order.
            System.out.println("[unity] " + message[0] + "." + message[1] + ": " + message[2]);
        }
        BackendServer.stop();
    }

    private static void dump(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Both INVISIBLE and GONE stop the descent, so nothing inside a hidden container is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with non-empty text are printed (buttons count, being TextViews), and
        // disabled ones are marked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            System.out.println(indent + text.getClass().getSimpleName() + (text.isEnabled() ? "" : " (disabled)")
                    + ": " + text.getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed unchanged, so the printout is flat and not nested by depth.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
