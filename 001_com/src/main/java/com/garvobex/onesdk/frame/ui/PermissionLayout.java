/*
 * Builds a permission notice panel for an Activity. Construction first collects PermissionItem
 * rows, from the permission mode for DEVICE and FILE and from manifest boolean meta-data for the
 * other types. It then inflates the layout, fills the description with two clickable policy links
 * and binds the rows to a RecyclerView. show() and showByPlatform() either reveal the panel with
 * its confirm button enabled or, when no rows were collected, go straight to the confirm path,
 * which disables the button and calls OnConfirmListener. Set the listener before showing so the
 * empty-list case is reported, and call adjustPolicyLayoutSize only once layout params exist,
 * since it edits them in place.
 */
package com.garvobex.onesdk.frame.ui;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.onesdk.common.ui.rv.BaseItemAdapter;
import com.garvobex.onesdk.common.ui.rv.RecycleViewDivider;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.frame.browser.BrowserHelper;
import com.garvobex.onesdk.frame.utils.PolicyUtil;
import com.garvobex.sdk.base.util.ColorUtils;
import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class PermissionLayout extends LinearLayout {
    private LinearLayout permissionLayout;
    private RecyclerView recyclerView;
    private Button confirmBtn;
    private List<PermissionItem> permissionItemList;
    private OnConfirmListener listener;
    /**
     * Optional permission types, checked in this order after DEVICE and FILE. Each is listed only
     * when the manifest boolean meta-data under its manifestKey is true, so array order is row
     * order.
     */
    private static final BtPermissionEnum[] btPermissionEnums = new BtPermissionEnum[]{BtPermissionEnum.CALENDAR, BtPermissionEnum.CAMERA, BtPermissionEnum.LOCATION, BtPermissionEnum.RECORD, BtPermissionEnum.SMS
        , BtPermissionEnum.ACTIVITY, BtPermissionEnum.CALL_LOG, BtPermissionEnum.CONTACTS, BtPermissionEnum.SENSORS};
    /**
     * Row-count threshold: more than 3 rows selects the larger phone sizes in
     * adjustPolicyLayoutSize.
     */
    private static final int SIZE_AT_LEAST = 3;

    public PermissionLayout(Context context) {
        super(context);
        initPermissionLayout(context);
    }


    public PermissionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPermissionLayout(context);
    }

    /**
     * initData must run before initView, because initRecyclerView hands permissionItemList to the
     * adapter; in the other order the adapter would receive null.
     */
    private void initPermissionLayout(Context context) {
        initData(context);
        initView(context);
    }

    private void initData(Context context) {
        permissionItemList = new ArrayList<>();
        // Mode 2 adds only DEVICE and mode 3 only FILE. Modes 4 and 5 add both, with DEVICE first,
        // and any other mode adds neither.
        int permissionMode = BtParamUtil.getPermissionMode(context);
        if (permissionMode == 2
            || permissionMode == 4
            || permissionMode == 5) {
            addPermissionEnum(context, permissionItemList, BtPermissionEnum.DEVICE);
        }

        if (permissionMode == 3
            || permissionMode == 4
            || permissionMode == 5) {
            addPermissionEnum(context, permissionItemList, BtPermissionEnum.FILE);
        }

        for (BtPermissionEnum bpe : btPermissionEnums) {
            if (ManifestUtil.getBooleanMetaData(context, bpe.manifestKey)) {
                addPermissionEnum(context, permissionItemList, bpe);
            }
        }
    }

    private void addPermissionEnum(Context context, List<PermissionItem> list, BtPermissionEnum btPermissionEnum) {
        String permisionNameKey = btPermissionEnum.permissionName;
        String permisionNameDefaultKey = btPermissionEnum.permissionNameDefault;

        String descNameKey = btPermissionEnum.descriptionName;
        String descNameDefaultKey = btPermissionEnum.descriptionNameDefault;

        String iconKey = btPermissionEnum.drawableName;
        String iconDefaultKey = btPermissionEnum.drawableNameDefault;

        // Each resource is looked up by its primary name and falls back to the default name when
        // the primary id is 0; a hit repeats the same lookup once more. If both ids are 0,
        // context.getString(0) throws Resources.NotFoundException.
        int permissionNameStrId = ResourceUtil.getStringId(context, permisionNameKey) != 0
            ? ResourceUtil.getStringId(context, permisionNameKey) : ResourceUtil.getStringId(context, permisionNameDefaultKey);
        int descNameStrId = ResourceUtil.getStringId(context, descNameKey) != 0 ? ResourceUtil.getStringId(context, descNameKey)
            : ResourceUtil.getStringId(context, descNameDefaultKey);

        int iconResId = ResourceUtil.getDrawableId(context, iconKey) != 0 ? ResourceUtil.getDrawableId(context, iconKey)
            : ResourceUtil.getDrawableId(context, iconDefaultKey);

        list.add(new PermissionItem(ResourceUtil.getLayoutId(context, "item_recycle_bt_permission"), iconResId,
            context.getString(permissionNameStrId), context.getString(descNameStrId)));
    }

    /**
     * Only hides the panel; the confirm button keeps its state until the next show.
     */
    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void show() {
        handleShow();
    }


    public void showByPlatform() {
        handleShow();
    }

    private void handleShow() {
        // With an empty list the panel's visibility is left as it was and the confirm callback
        // fires at once, so a caller waiting on onConfirmClick proceeds without any tap.
        if (permissionItemList != null && permissionItemList.size() > 0) {
            setBtnState(true);
            setVisibility(View.VISIBLE);
        } else {
            LogUtil.p("permissionItemList empty, let permission confirm");
            handlePermissionConfirm();
        }
    }

    private void handlePermissionConfirm() {
        // Disabling before notifying ignores repeat taps until handleShow re-enables the button;
        // with no listener set, the call only disables it.
        setBtnState(false);
        if (listener != null) {
            listener.onConfirmClick();
        }
    }

    private void initView(Context context) {
        // The cast requires an Activity context; any other Context throws ClassCastException
        // during construction.
        Activity activity = (Activity) context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's views to this LinearLayout, which
        // is why lookups on permissionLayout find them.
        permissionLayout = (LinearLayout) XMLParseInstrumentation.inflate(layoutInflater, ResourceUtil.getLayoutId(activity, "layout_bt_permission"),
            this);
        TextView descriptionTv = permissionLayout.findViewById(ResourceUtil.getId(activity, "bt_tv_permission_description"));
        setPermissionContent(activity, descriptionTv);
        initRecyclerView(activity);
        confirmBtn = permissionLayout.findViewById(ResourceUtil.getId(activity, "bt_btn_permission_confirm"));
        confirmBtn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, PermissionLayout.class);
            handlePermissionConfirm();
            MethodInfo.onClickEventEnd();
        });
    }

    private void setBtnState(boolean enable) {
        confirmBtn.setClickable(enable);
        confirmBtn.setEnabled(enable);
    }

    public void adjustPolicyLayoutSize(Activity activity) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int heightPixel = DimensionUtil.getPhoneHeightPixels(activity);
        int widthPixel = DimensionUtil.getPhoneWidthPixels(activity);
        int heightDp = ConvertUtils.px2dp(heightPixel);
        int widthDp = ConvertUtils.px2dp(widthPixel);
        // Tablets size from screen width for both dimensions: an 800dp-wide screen gives 520dp by
        // 468dp in either orientation.
        boolean isTablet = DeviceUtils.INSTANCE.isTablet();
        boolean isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);
        if (isTablet) { /*平板*/
            layoutParams.width = ConvertUtils.dp2px(widthDp * 0.65f);
            layoutParams.height = ConvertUtils.dp2px(widthDp * 0.585f);
        } else {
            if (isLandscape) {  /*横屏*/
                // Landscape phones size from screen height. At 400dp high the panel is 372dp tall;
                // it is 595.2dp wide with more than 3 rows (744/500 = 1.488) or 390.6dp with 3 or
                // fewer.
                float ratio = permissionItemList.size() > SIZE_AT_LEAST ? 744f / 500f : 0.9765f;
                layoutParams.height = ConvertUtils.dp2px(heightDp * 0.93f);
                layoutParams.width = ConvertUtils.dp2px(heightDp * ratio);
            } else {  /*竖屏*/
                // Portrait phones take 90% of the width, so 400dp wide gives 360dp. With more than
                // 3 rows the panel is about 576dp tall and the list about 259dp; otherwise the
                // panel wraps its content and the list is about 173dp.
                layoutParams.width = ConvertUtils.dp2px(widthDp * 0.9f);

                ViewGroup.LayoutParams layoutParamsRCV = recyclerView.getLayoutParams();
                if (permissionItemList.size() > SIZE_AT_LEAST) {
                    layoutParams.height = ConvertUtils.dp2px(widthDp * 1.4399999f);
                    layoutParamsRCV.height = ConvertUtils.dp2px(widthDp * 1.4399999f * 0.45f);
                } else {
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    layoutParamsRCV.height = ConvertUtils.dp2px(widthDp * 1.4399999f * 0.3f);
                }
                // The list height only takes effect once the params are set back on the
                // RecyclerView; only the portrait branch resizes the list.
                recyclerView.setLayoutParams(layoutParamsRCV);
            }
        }
        setLayoutParams(layoutParams);
    }

    private void setPermissionContent(final Activity activity, TextView tvPermission) {
        String protocolDisplayName = PolicyUtil.getProtocolName();
        String privacyDisplayName = PolicyUtil.getPrivacyName();

        // isPlatformTianti selects which children-protection string becomes the third format
        // argument.
        String childrenProtect = BtUtil.getInstance().isPlatformTianti() ? activity.getString(ResourceUtil.getStringId(activity,
            "bt_policy_children_protect")) : activity.getString(ResourceUtil.getStringId(activity, "bt_policy_children_protect_platform"));

        String permission = String.format(activity.getString(ResourceUtil.getStringId(activity, "bt_permission_description"))
            , protocolDisplayName, privacyDisplayName, childrenProtect);

        // The two full-width spaces prepended here are counted in every span index below.
        String permissionDescription = "　　" + permission;
        SpannableStringBuilder builder = new SpannableStringBuilder(permissionDescription);
        // fixed offset of the protocol name within the description text
        int description1Start = 83;
        // The span covers the name plus two further characters, end exclusive: a 4-character
        // protocol name gives 83 to 89. setSpan throws if either index passes the text length.
        int description1End = description1Start + protocolDisplayName.length() + 2; // 这里是要截取的字符串的终点位置的下标值

        ClickableSpan serviceClickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The URL is read from PolicyUtil when the link is tapped, not when the text is
                // built.
                activity.startActivity(BrowserHelper.getUrlIntent(activity, PolicyUtil.getProtocolUrl()));
            }
        };
        builder.setSpan(serviceClickSpan, description1Start, description1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int serviceTitleColor = ColorUtils.getColor(ResourceUtil.getColorId(activity, "bt_revision_dark_yellow"));
        builder.setSpan(new ForegroundColorSpan(serviceTitleColor), description1Start, description1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int description2Start = description1End + 1;  // 这里是要截取的字符串的起始位置的下标值
        int description2End = description2Start + privacyDisplayName.length() + 2; // 这里是要截取的字符串的终点位置的下标值

        // The privacy span begins one character after the protocol span: with the protocol span
        // ending at 89, a 6-character privacy name covers 90 to 98.
        ClickableSpan serviceClickSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                activity.startActivity(BrowserHelper.getUrlIntent(activity, PolicyUtil.getPrivacyUrl()));
            }
        };
        builder.setSpan(serviceClickSpan2, description2Start, description2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(serviceTitleColor), description2Start, description2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod delivers taps to the ClickableSpans; without it the links would only
        // be colored.
        tvPermission.setMovementMethod(LinkMovementMethod.getInstance());
        tvPermission.setText(builder);
    }

    private void initRecyclerView(Activity activity) {
        recyclerView = permissionLayout.findViewById(ResourceUtil.getId(activity, "bt_recycler_view_permission"));
        // Rows run vertically in portrait and horizontally in landscape. The divider uses the same
        // orientation so it falls between rows along the scroll axis.
        int orientation = !ScreenUtil.getInstance().isScreenLandscapePreSet(activity) ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL;
        // 设置dialog 横屏 recylerView 分割线
        RecycleViewDivider divider = new RecycleViewDivider(activity, orientation
            , ResourceUtil.getDrawableId(activity, "bt_permission_recycle_item_divider"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), orientation, false);
        recyclerView.setLayoutManager(layoutManager);
        BaseItemAdapter adapter = new BaseItemAdapter();
        adapter.setItems(permissionItemList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirmClick();
    }
}
