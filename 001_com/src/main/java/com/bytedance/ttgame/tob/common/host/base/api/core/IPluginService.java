package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import java.util.List;

/**
 * Plugin framework access: the plugin packages, class loading across them and starting their
 * activities.
 */
public interface IPluginService extends IService {

    List<String> getPluginsPackage();

    Class<?> loadClass(String className, String packageName);

    Class<?> loadClass(String className);

    boolean isPluginSdk();

    void startActivity(Context context, Intent intent, String pkgName);

    boolean isLoadedPlugin(String pkgName);
}
