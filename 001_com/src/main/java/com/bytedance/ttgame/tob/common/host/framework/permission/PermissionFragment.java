/*
 * Shows an explanation of requested runtime permissions and asks the host activity for them when
 * the user confirms. newInstance stores the request code and permission names in the fragment
 * arguments, and onCreateView inflates the tips layout found by name through DynamicR.
 * onViewCreated reads the arguments back, builds one line of tip text per permission, and binds
 * the confirm button to Activity.requestPermissions with the same code, so the result reaches the
 * host activity's onRequestPermissionsResult. Below API 23, without arguments, with a request code
 * of 0 or with an empty list, the text and button are left unset.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty public constructor, since the platform recreates fragments through it; all input
     * therefore travels in the arguments bundle.
     */
    public PermissionFragment() {
    }

    /**
     * Packs requestCode and permissions under the keys that onViewCreated reads. A code of 0 makes
     * onViewCreated do nothing, because 0 is also the default it reads when the key is missing.
     */
    public static PermissionFragment newInstance(int requestCode, ArrayList<String> permissions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions}, (Object)null, changeQuickRedirect, true, "bc7131bc201e49fd2b75255d865f083c");
        if (proxyResult != null) {
            return (PermissionFragment)proxyResult.result;
        } else {
            PermissionFragment fragment = new PermissionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_request_code", requestCode);
            bundle.putStringArrayList("key_permissions", permissions);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "10d0a6af787c58488b61fd39cdb3787a") == null) {
            super.onCreate(savedInstanceState);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6c55a86bf8a62093258664c1d8d9d65d");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return proxyResult != null ? (View)proxyResult.result : XMLParseInstrumentation.inflate(inflater, DynamicR.getResId("jaldalix_fragment_permission_tips", "layout"), container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e53f0c125e108f29c933c34d839d898c") == null) {
            super.onViewCreated(view, savedInstanceState);
            Bundle bundle = this.getArguments();
            // Activity.requestPermissions exists from API 23, so older versions skip the text and
            // button setup.
            if (bundle != null && Build.VERSION.SDK_INT >= 23) {
                final int requestCode = bundle.getInt("key_request_code", 0);
                final List<String> permissions = bundle.getStringArrayList("key_permissions");
                if (requestCode == 0 || permissions == null || permissions.isEmpty()) {
                    return;
                }

                // For [CAMERA, READ_EXTERNAL_STORAGE, "x.y"] the text becomes the storage tip,
                // then the camera tip, then the raw name x.y, each on its own line.
                StringBuilder builder = new StringBuilder();
                // The storage tip comes first and only once, for either storage permission
                if (permissions.contains("android.permission.READ_EXTERNAL_STORAGE")
                        || permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    builder.append(this.getString(DynamicR.getResId("permission_tips_storage", "string")));
                }

                for (String permission : permissions) {
                    switch (permission) {
                        case "android.permission.POST_NOTIFICATIONS":
                            // A newline is added only when text already exists, so the first line
                            // has no leading break.
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }

                            builder.append(this.getString(DynamicR.getResId("permission_tips_notification", "string")));
                            break;
                        // Storage was handled before the loop, so these entries add nothing here.
                        case "android.permission.READ_EXTERNAL_STORAGE":
                        case "android.permission.WRITE_EXTERNAL_STORAGE":
                            break;
                        // Each audio entry appends the audio tip, so a list holding both names
                        // shows it twice; the same holds for any permission listed more than once.
                        case "android.permission.CAPTURE_AUDIO_OUTPUT":
                        case "android.permission.RECORD_AUDIO":
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }

                            builder.append(this.getString(DynamicR.getResId("permission_tips_audio", "string")));
                            break;
                        case "android.permission.READ_PHONE_STATE":
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }

                            builder.append(this.getString(DynamicR.getResId("permission_tips_phone", "string")));
                            break;
                        case "android.permission.CAMERA":
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }

                            builder.append(this.getString(DynamicR.getResId("permission_tips_camera", "string")));
                            break;
                        // Permissions without a tip string are shown by their raw name.
                        default:
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }

                            builder.append(permission);
                            break;
                    }
                }

                ((TextView)view.findViewById(DynamicR.getResId("tv_permission_tips_content", "id"))).setText(builder.toString());
                ((Button)view.findViewById(DynamicR.getResId("btn_permission_confirm", "id"))).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        com.openrum.sdk.agent.engine.external.MethodInfo.onClickEventEnter(v, PermissionFragment.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "9bcb136471e87d9f74cc8315d4584565") != null) {
                            com.openrum.sdk.agent.engine.external.MethodInfo.onClickEventEnd();
                        } else {
                            // getActivity returns null once the fragment is detached, and the
                            // click then requests nothing.
                            if (PermissionFragment.this.getActivity() != null) {
                                // The list and code captured from the arguments are sent as they
                                // are, so the result callback sees the code given to newInstance.
                                PermissionFragment.this.getActivity().requestPermissions(permissions.toArray(new String[0]), requestCode);
                            }
                            com.openrum.sdk.agent.engine.external.MethodInfo.onClickEventEnd();
                        }
                    }
                });
            }
        }
    }
}
