/*
 * Tests the launcher PermissionHelperActivity on its own: the Application class, the policy page
 * followed by the permission page, when the policy is shown again, and how many permissions are
 * listed for each manifest mode. Views are found by id name through ResourceUtil. Values under
 * "sdk_config" are read or preset with SharedPreferencesUtil to act out an earlier agreement.
 * Robolectric's shadows record started activities and permission requests, so the tests can check
 * what the launcher would have opened.
 */
package local.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.activity.PermissionHelperActivity;
import com.garvobex.onesdk.frame.application.FrameApplication;
import com.garvobex.onesdk.frame.ui.PermissionLayout;
import com.garvobex.sdk.base.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** The program's first step: the Application, then the policy and permission screens of the launcher. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    /**
     * Uses the same MAIN/LAUNCHER intent the system sends; setup runs create, start and resume,
     * and idle then runs the work they posted.
     */
    private static Activity launch() {
        Activity activity = Robolectric.buildActivity(PermissionHelperActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Host.idle();
        return activity;
    }

    /**
     * findViewById returns null when the id is not in the inflated layout, which
     * agreedPolicyGoesStraightToTheGame checks.
     */
    private static View view(Activity activity, String idName) {
        return activity.findViewById(ResourceUtil.getId(activity, idName));
    }

    @Test
    public void policyThenPermissionsThenGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FrameApplication);
        Activity activity = launch();
        View policy = view(activity, "bt_layout_policy");
        View permission = view(activity, "bt_layout_permission");
        // At first only the policy page shows and the permission page is gone.
        assertEquals(View.VISIBLE, policy.getVisibility());
        assertEquals(View.GONE, permission.getVisibility());
        assertTrue(((android.widget.TextView) view(activity, "bt_tv_policy_content")).getText().toString()
                .contains("[User Agreement]&[Privacy Policy]"));

        view(activity, "bt_btn_policy_agree").performClick();
        Host.idle();
        assertEquals(View.GONE, policy.getVisibility());
        assertEquals(View.VISIBLE, permission.getVisibility());
        // Agreeing to the policy alone must not start anything yet.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        view(activity, "bt_btn_permission_confirm").performClick();
        Host.idle();
        // After one tap the confirm button is disabled, so it cannot ask a second time.
        assertFalse(view(activity, "bt_btn_permission_confirm").isEnabled());
        // mode 4 asks for storage and phone state; the game starts once the system answers
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivity();
        // The system's permission request is itself a started intent, with the asked names in this
        // extra; at least two are expected.
        assertTrue(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").length >= 2);
        // grantAsked grants every asked permission and calls onRequestPermissionsResult with
        // results of 0 (PERMISSION_GRANTED), which makes the launcher start the game and finish.
        Host.grantAsked(activity);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.jalsania.unity.MainActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Agreeing stores a positive agreement time, the value needShowPolicyView compares below.
        assertTrue(SharedPreferencesUtil.getLong(activity, "sdk_config", "policy_agree_time") > 0);
    }

    @Test
    public void policyShownAgainOnlyWhenUpdatedAfterAgreement() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored the policy is needed.
        assertTrue(PermissionHelperActivity.needShowPolicyView(context));
        SharedPreferencesUtil.setLong(context, "sdk_config", "policy_agree_time", 200);
        SharedPreferencesUtil.setLong(context, "sdk_config", "policy_update_time", 150);
        // Agreement at 200 and update at 150: the update came before the agreement, so no policy;
        // an update at 250, after the agreement, makes it needed again.
        assertFalse(PermissionHelperActivity.needShowPolicyView(context));
        SharedPreferencesUtil.setLong(context, "sdk_config", "policy_update_time", 250);
        assertTrue(PermissionHelperActivity.needShowPolicyView(context));
    }

    @Test
    public void agreedPolicyGoesStraightToTheGame() {
        Context context = RuntimeEnvironment.getApplication();
        // An agreement time with no update time skips the policy, so the layout is never inflated
        // and launch starts the game directly.
        SharedPreferencesUtil.setLong(context, "sdk_config", "policy_agree_time", 200);
        Activity activity = launch();
        assertNull(view(activity, "bt_layout_policy"));
        assertEquals("com.jalsania.unity.MainActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionListFollowsTheMode() {
        // manifest mode 4: phone state and storage, no optional groups
        Activity activity = launch();
        RecyclerView list = (RecyclerView) view(activity, "bt_recycler_view_permission");
        // Manifest mode 4 lists two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        // This is the package manager's live metadata bundle, so edits here are seen by layouts
        // built afterwards without rebuilding the activity.
        Bundle meta = metaData(activity);
        meta.putInt("btPermissionMode", 3);
        meta.putBoolean("btPermissionCamera", true);
        // Each new PermissionLayout reads the edited metadata: mode 3 with camera gives two rows,
        // and mode 1 without camera gives none.
        assertEquals(2, count(new PermissionLayout(activity)));
        meta.putInt("btPermissionMode", 1);
        meta.putBoolean("btPermissionCamera", false);
        assertEquals(0, count(new PermissionLayout(activity)));
    }

    private static int count(PermissionLayout layout) {
        RecyclerView list = layout.findViewById(ResourceUtil.getId(layout.getContext(), "bt_recycler_view_permission"));
        // The adapter's item count is read directly, with no layout pass needed.
        return list.getAdapter().getItemCount();
    }

    private static Bundle metaData(Context context) {
        return Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
    }
}
