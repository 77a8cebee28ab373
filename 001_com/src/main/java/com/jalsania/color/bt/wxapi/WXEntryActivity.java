/*
 * Adds nothing to BtWxEntryActivity; it only places that activity under this package.
 */
package com.jalsania.color.bt.wxapi;

import com.garvobex.onesdk.manager.activity.BtWxEntryActivity;

public class WXEntryActivity extends BtWxEntryActivity {
}
