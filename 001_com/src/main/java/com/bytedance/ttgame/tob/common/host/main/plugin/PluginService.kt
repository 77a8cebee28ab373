/*
 * Resolves classes and starts activities either through the Zeus plugin framework or directly on
 * the host, depending on whether CommonCoreData reports a plugin SDK. All class lookups funnel
 * into the private loadClass, which turns any failure into null. The one-argument loadClass tries
 * the host loader first and then each registered plugin, in the order PluginRegistry lists them.
 */
package com.bytedance.ttgame.tob.common.host.main.plugin

import android.content.Context
import android.content.Intent
import android.util.Log

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginService
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.volcengine.zeus.ComponentManager
import com.volcengine.zeus.Zeus

import jaldalix.common.host.PluginRegistry

/**
 * @desc 插件框架相关服务方法
 */
class PluginService : IPluginService {

    companion object{
        private const val TAG = "PluginService"
    }


    override fun getPluginsPackage(): List<String> = PluginRegistry.getPluginsList()

    override fun loadClass(className: String, packageName: String): Class<*>? {
        return if (isPluginSdk() && Zeus.hasInit()) {
            // If the plugin is not loaded, the loader is null and the lookup falls back to
            // Class.forName on the host.
            val classLoader: ClassLoader? = Zeus.getPlugin(packageName)?.mClassLoader
            loadClass(classLoader, className)
        } else {
            val classLoader: ClassLoader? = null
            loadClass(classLoader, className)
        }
    }

    override fun loadClass(className: String): Class<*>? {
        var clazz = loadClass(null, className)
        if(clazz != null) return clazz
        Log.e(TAG, "Failed to load class[$className] from host loader")

        getPluginsPackage().forEach {
            // Returns the class from the first plugin that yields it. Each attempt whose plugin is
            // not loaded repeats the host lookup.
            loadClass(className, it)?.let {loadClass->
                return loadClass
            }
        }
        Log.e(TAG, "Failed to load class[$className] from all plugin loader")
        return null
    }

    override fun isPluginSdk(): Boolean = CommonCoreData.getInstance().isPluginSdk()

    override fun startActivity(context: Context, intent: Intent, pkgName: String) {
        if (isPluginSdk()) {
            // In plugin mode, the launch is routed through ComponentManager with the target
            // plugin's package name instead of the plain Context call.
            ComponentManager.startActivity(context, intent, pkgName)
        } else {
            context.startActivity(intent)
        }
    }

    override fun isLoadedPlugin(pkgName: String): Boolean {
        // Checking hasInit first means getPlugin is never called before Zeus is initialized; the
        // result is false until then.
        if(!Zeus.hasInit()) return false
        return Zeus.getPlugin(pkgName) != null
    }

    private fun loadClass(loader: ClassLoader?, name: String): Class<*>? {
        return try {
            if (loader == null) Class.forName(name) else loader.loadClass(name)
        } catch (t: Throwable) {
            null
        }
    }
}
