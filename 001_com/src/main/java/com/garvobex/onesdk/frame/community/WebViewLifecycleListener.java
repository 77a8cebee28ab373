/*
 * Host activity events a web view owner must receive: pause, resume, destroy, plus forwarded
 * permission and activity results.
 */
package com.garvobex.onesdk.frame.community;

import android.content.Intent;

public interface WebViewLifecycleListener {
    void onDestroy();
    void onResume();
    void onPause();
    void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
