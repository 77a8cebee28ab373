package com.garvobex.onesdk.frame.customer;

import com.garvobex.onesdk.frame.activity.BrowserActivity;

/**
 * V2客服页面
 * 与BrowserActivity相同（extra browser_builder、顶部栏、js桥、文件选择），以独立的类名在manifest中声明；
 * getAction的结果监听沿用BrowserActivity的静态setGetActionResultListener
 */
public class CustomerV2Activity extends BrowserActivity {
}
