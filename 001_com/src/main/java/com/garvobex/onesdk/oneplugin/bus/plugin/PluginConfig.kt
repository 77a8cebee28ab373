/*
 * Describes one plugin read from a key=value config file; isRegistered sits outside the
 * constructor, so data-class equality ignores it.
 */
package com.garvobex.onesdk.oneplugin.bus.plugin

const val PLUGIN_NAME_KEY = "name"

const val PLUGIN_SWITCH_KEY = "switchKey"

const val PLUGIN_MANIFEST_KEY = "manifestKey"

const val PLUGIN_REGISTER_CLASS_KEY = "registerClass"

data class PluginConfig(
        val name: String,
        val switchKey: String,  // default is the name value
        val manifestKey: String?,
        val registerClassName: String) {
    var isRegistered: Boolean = false
}
