package local.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garvobex.sdk.base.util.ResourceUtil;

import local.host.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the web tests share: the screen the SDK asked for, a view of a type, and a view by its id name. */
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

    static View byId(View root, String idName) {
        return root.findViewById(ResourceUtil.getId(root.getContext(), idName));
    }
}
