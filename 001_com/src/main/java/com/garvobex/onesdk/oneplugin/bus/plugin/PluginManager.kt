/*
 * Finds plugin config files in the app's asset folder, parses each into a PluginConfig, and
 * registers enabled plugins by creating their register class and passing its subscribers to the
 * InvocationManager. registerPluginsIfNeed drives the flow: it reloads the configs, then uses each
 * table key as a switch in signed params or manifest meta-data. The table holds a config under its
 * switch key and, when given, its manifest key, so one object can appear twice. The isRegistered
 * flag on these shared objects stops a second registration.
 */
package com.garvobex.onesdk.oneplugin.bus.plugin

import android.content.Context
import android.util.Log
import com.garvobex.onesdk.common.utils.ManifestUtil
import com.garvobex.onesdk.common.utils.V2SignerUtil
import com.garvobex.onesdk.oneplugin.bus.invocation.InvocationManager
import com.garvobex.onesdk.oneplugin.bus.register.IRegister
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

private const val CONFIG_FOLDER_PATH = "oneplugin"

private const val CONFIG_FILE_EXTENSION = ".onepluginconf"

class PluginManager(val invocationManager: InvocationManager) {

    private val pluginConfigTable: MutableMap<String, PluginConfig> = mutableMapOf()

    val pluginConfigs
        get() = pluginConfigTable.values.toList()

    fun pluginConfig(forSwitch: String) = pluginConfigTable[forSwitch]

    fun loadPluginConfigs(context: Context) {
        // Every call rebuilds the table from the files read now; only plugins already registered
        // keep their entries, so a later pass does not register them again.
        pluginConfigTable.values.retainAll { it.isRegistered }
        context.assets.run {
            Log.i("OneSDK.OnePluginBus", "Start loading OnePlugin configs.")
            // Only files ending in the config extension are read, and an IOException on one file
            // just skips it.
            list(CONFIG_FOLDER_PATH)?.forEach {
                if (it.endsWith(CONFIG_FILE_EXTENSION)) {
                    try {
                        Log.i("OneSDK.OnePluginBus", "Start loading config $CONFIG_FOLDER_PATH/$it")
                        if (readConfig(open("$CONFIG_FOLDER_PATH/$it"))) {
                            Log.i("OneSDK.OnePluginBus", "Loading config $CONFIG_FOLDER_PATH/$it success!")
                        } else {
                            Log.i("OneSDK.OnePluginBus", "Loading config $CONFIG_FOLDER_PATH/$it failure!")
                        }
                    } catch (_: IOException) {
                    }
                }
            }
        }
    }

    /**
     * Keeps lines that split on = into exactly two parts, so a=b=c or a blank line is ignored; for
     * a repeated key the last value wins, and useLines closes the reader.
     */
    private fun readConfig(inputStream: InputStream) =
            BufferedReader(InputStreamReader(inputStream)).run {
                useLines {
                    mutableMapOf<String, String>().apply {
                        for (line in it)
                            line.split("=").let { splits ->
                                if (splits.size == 2)
                                    this[splits[0]] = splits[1]
                            }
                    }
                }.let {
                    resolveConfig(it)
                }
            }

    /**
     * Returns false without touching the table when name or registerClass is missing.
     */
    private fun resolveConfig(config: Map<String, String>): Boolean {
        val name = config[PLUGIN_NAME_KEY]
        name ?: return false
        val switchKey = config[PLUGIN_SWITCH_KEY] ?: name
        val manifestKey = config[PLUGIN_MANIFEST_KEY]
        val registerClassName = config[PLUGIN_REGISTER_CLASS_KEY]
        registerClassName ?: return false
        PluginConfig(name, switchKey, manifestKey, registerClassName).let {
            // If an equal config is already stored under this switch key, the old object is kept
            // so its isRegistered flag survives a reload; otherwise the new one replaces it.
            pluginConfigTable[switchKey]?.takeIf { registered -> registered == it } ?: it
        }.also {
            pluginConfigTable[switchKey] = it
            // Both keys point at the same instance, so registering it through one key marks it for
            // the other.
            manifestKey?.let { key -> pluginConfigTable[key] = it }
        }
        return true
    }

    fun registerPluginsIfNeed(context: Context) {
        loadPluginConfigs(context)
        pluginConfigTable.forEach {
            if (!it.value.isRegistered) {
                // A plugin is on when either the signed param or the manifest meta-data under this
                // key reads true.
                val isOn = V2SignerUtil.getParam2Boolean(context, it.key)
                        || ManifestUtil.getBooleanMetaData(context, it.key, false)
                Log.i("OneSDK.OnePluginBus", "Switch of plugin [${it.value.name}] with key [${it.key}] is" +
                        " [$isOn].")
                if (isOn) {
                    registerPlugin(it.value)
                }
            }
        }
    }

    private fun registerPlugin(config: PluginConfig) {
        try {
            // Needs a no-argument constructor. Only an IRegister with a non-null subscriber list
            // counts; otherwise ?: return leaves isRegistered false, and an exception is logged
            // with the same result, so a later call tries again.
            Class.forName(config.registerClassName)
                    .newInstance().let {
                        it as? IRegister
                    }?.getSubscribers()?.filterNotNull()?.forEach {
                        invocationManager.registerInvocation(it)
                    } ?: return
            config.isRegistered = true
        } catch (e: ClassNotFoundException) {
            Log.e("OneSDK.OnePluginBus", "Class ${config.registerClassName} is not found!")
            e.printStackTrace()
        } catch (e: Exception) {
            Log.e("OneSDK.OnePluginBus", "Register plugin ${config.name} with error!")
            e.printStackTrace()
        }
    }
}
