/*
 * Shows a QR code bitmap in a full-screen translucent dialog whose layout and views are looked up
 * by resource name. The constructor wires the views once. show(Bitmap) fills the image and
 * displays the dialog, and dismiss clears the image before closing, so the view stops holding the
 * bitmap after any close.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.wechat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;

/** 二维码展示对话框 */

public class QRCodeDialog extends Dialog{
    private final ImageView qrCodeImageView;

    public QRCodeDialog(Context context) {
        // The fullscreen translucent theme lets the root layout act as the dimmed mask that closes
        // the dialog when tapped.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // The cutout check needs an Activity, so other contexts skip the cutout setup.
        if (context instanceof Activity && NotchCompatUtil.isNotchScreenAdapted((Activity) context)) {// 刘海屏
            NotchCompatUtil.immersiveDisplayCutout(getWindow());
        }

        setContentView(ResourceUtil.getLayoutId(context, "jalsania_qrcode_dialog_layout"));
        // 点击蒙层关闭对话框
        LinearLayout regionLinearLayout = findViewById(ResourceUtil.getId(context, "bt_dialog_qr_code_root_ll"));
        regionLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, QRCodeDialog.class);
                // cancel runs any cancel listener and then dismisses, which also clears the image
                // in the dismiss override below.
                cancel();
                MethodInfo.onClickEventEnd();
            }
        });
        // 点击图片区域不关闭对话框
        ((LinearLayout)findViewById(ResourceUtil.getId(context, "bt_dialog_qr_code_image_ll")))
                .setOnClickListener(null);

        // This view is kept in a field so that show and dismiss can set and clear its bitmap.
        qrCodeImageView=findViewById(ResourceUtil.getId(context,"bt_dialog_qr_code_iv"));

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void show(Bitmap qrCode) {
        ScreenUtil.getInstance().hideNavigationBar(getWindow());

        // A null bitmap leaves the view as it is, which after a dismiss means no image.
        if (qrCode!=null){
            qrCodeImageView.setImageBitmap(qrCode);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Every close path, whether a mask tap, a touch outside or the back key, ends here, so the
        // bitmap is always dropped on close.
        if (qrCodeImageView!=null){
            qrCodeImageView.setImageBitmap(null);
        }
        super.dismiss();
    }


}
