package com.garvobex.sdk.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * SDK 页面基类
 * When the app is already running and its launcher entry is tapped again, Android may start the
 * launcher activity once more on top of the existing task. That duplicate finishes itself here
 * and sets requiredFinish, so the subclass's onCreate returns without doing its work.
 */
public class BaseActivity extends Activity {

    protected boolean requiredFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                requiredFinish = true;
                finish();
            }
        }
    }
}
