/*
 * Launches an external app's authorization activity when the fragment is first created, and hands
 * its result to a registered callback. onCreate calls launchAuthorize. launchAuthorize reads the
 * game id, name and icon from the CommonMananger singleton, adds a hashed signature and starts the
 * activity for a result. onActivityResult then passes a matching result to the ResultCallback,
 * which must be set through setCallback before the result arrives or the result is dropped. The
 * remaining lifecycle overrides only wrap the superclass calls in ActivityInfo start and end
 * hooks.
 */
package com.m3839.sdk.login;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.openrum.sdk.agent.engine.external.ActivityInfo;

public final class AuthorizeFragment extends Fragment {
    /**
     * Receives the raw request code, result code and data intent from the authorization activity,
     * unchanged.
     */
    public interface ResultCallback {
        void onAuthorizeResult(int requestCode, int resultCode, Intent data);
    }

    public ResultCallback callback;

    public void onConfigurationChanged(Configuration arg4) {
        super.onConfigurationChanged(arg4);
    }

    public void onCreate(Bundle saveInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(), this);
        super.onCreate(saveInstanceState);
        // Attaching the fragment is what starts authorization; a recreated fragment does not launch
        // it again.
        if (saveInstanceState == null) {
            launchAuthorize();
        }
      ActivityInfo.endCreateFragment(getActivity(), this);
    }

    public View onCreateView(LayoutInflater arg6, ViewGroup arg7, Bundle arg8) {
        View v = super.onCreateView(arg6,arg7,arg8);
        return v;
    }

    public void onHiddenChanged(boolean arg4) {
        ActivityInfo.startOnHiddenChanged(getActivity(), this, arg4);
        super.onHiddenChanged(arg4);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, arg4);
    }

    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        super.onPause();
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    public void onStart() {
      ActivityInfo.startOnStartFragment(getActivity(), this);
      super.onStart();
      ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    public void setUserVisibleHint(boolean arg4) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, arg4);
        super.setUserVisibleHint(arg4);
        ActivityInfo.endUserVisibleHint(getActivity(), this, arg4);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded only when it carries the same request code that launchAuthorize
        // passes to startActivityForResult and a callback is set; anything else is silently
        // ignored.
        if(requestCode == 0x3E9 && this.callback != null) {
            this.callback.onAuthorizeResult(requestCode, resultCode, data);
        }
    }

    public final void launchAuthorize() {
        String gameId = CommonMananger.getInstance().getGameId();
        // An empty or null game id means SDK init has not finished, so nothing is launched and the
        // callback will never fire.
        if (TextUtils.isEmpty(gameId)) {
            LogUtils.e("login", "SDK未进行初始化或者SDK初始化配置信息获取失败！");
            return;
        }

        Intent intent = new Intent();
        // Explicit component target, so the intent can only resolve when that package with that
        // activity is installed.
        intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        intent.putExtra("app_id", gameId);
        intent.putExtra("app_name", CommonMananger.getInstance().getGameName());
        intent.putExtra("app_icon", CommonMananger.getInstance().getGameIcon());

        String sign = AppUtils.getSignInfo(getActivity());
        LogUtils.i("m3839", sign);
        // The extra carries the MD5 of a fixed decoded prefix followed by the signing info, not
        // the signing info itself; the unhashed value is logged just above.
        sign = EncryptHelper.md5(EncryptHelper.b64Decode("U0ZsTFFpdE1UMGRKVGcK") + sign);
        intent.putExtra("sign_info", sign);
        intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");

        // When isValidIntent rejects the intent, the user sees a toast instead and no result or
        // callback follows.
        if (AppUtils.isValidIntent(getActivity(), intent)) {
            startActivityForResult(intent, 0x3E9);
        } else {
            ToastUtil.showToast("无法唤起快爆app");
        }
    }

    /**
     * Stored in the public field that onActivityResult reads, so only results arriving after this
     * call reach the new callback.
     */
    public final void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
