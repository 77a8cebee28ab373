/*
 * Adds nothing to BtWxPayEntryActivity; it only places that activity under this package.
 */
package com.jalsania.color.bt.wxapi;

import com.garvobex.onesdk.manager.activity.BtWxPayEntryActivity;

public class WXPayEntryActivity extends BtWxPayEntryActivity {
}
