/*
 * Shows a loading dialog: a transparent window whose content is a centered, translucent rounded
 * box holding a ProgressBar and an optional message. The constructor builds the whole view tree in
 * code. showDialog sets the message and shows the dialog only when it is not already showing, and
 * onKeyDown decides how keys are handled.
 */
package com.jalsania.sdk.common.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsania.sdk.common.utils.BitmapCacheUtil;
import com.jalsania.sdk.common.utils.ConvertUtils;

public class SDKDialog extends Dialog{

	private Context context;
	private TextView msgTextView;
	
	public SDKDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		// requestFeature is called before the setContentView at the end of init, which is the
		// order the window requires.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int padding = ConvertUtils.dp2px(30);
        
		// content layout
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(padding, padding, padding, padding);
        // The alpha byte 0x77 is 119 of 255, about 47 percent opacity over a dark gray, for both
        // states passed below.
        int bgColor = 0x77333333;
        Drawable stateListDrawable = BitmapCacheUtil.getInstance().getStateListDrawableColor(bgColor, bgColor, 7, 0);
        contentLayout.setBackgroundDrawable(stateListDrawable);
        
        // message text view
        msgTextView = new TextView(getContext());
        msgTextView.setTextSize(18);
        msgTextView.setTextColor(0xFFFFFFFF);
        
        //Progress
        ProgressBar progressBar = new ProgressBar(getContext());
        LinearLayout.LayoutParams layoutParamsProgress = new LinearLayout.LayoutParams(ConvertUtils.dp2px(25), ConvertUtils.dp2px(25));
        // Added before the message, so the spinner sits to the left in this horizontal row, with
        // the text offset by a 10dp left margin.
        contentLayout.addView(progressBar,layoutParamsProgress);
        // message text view
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin=ConvertUtils.dp2px(10);
        contentLayout.addView(msgTextView, layoutParams);
        
        // dialog
        setContentView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
	}
	
	public void showDialog(String msg) {
		// When the dialog is already visible the call does nothing at all, so a new message is not
		// applied until the dialog is shown again.
		if (!isShowing()) {
			
			if (TextUtils.isEmpty(msg)) {
				msgTextView.setVisibility(View.GONE);
			} else {
				msgTextView.setText(msg);
				msgTextView.setVisibility(View.VISIBLE);
			}
			 
			super.show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false here, so this method does not consume it and Dialog's own onKeyDown
		// is skipped; every other key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return true;
	}
}
