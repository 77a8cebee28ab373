/*
 * Empty JCommonService subclass that gives JPush's common service a class in this package.
 */
package com.garvobex.sdk.push.jiguang;

import cn.jpush.android.service.JCommonService;

public class JiguangPushService extends JCommonService {
}
