/* Stand-in for the Volcengine Zeus plugin framework: a loaded plugin (none is ever loaded here). */
package com.volcengine.zeus.plugin;

public class Plugin {
    public ClassLoader mClassLoader;
}
