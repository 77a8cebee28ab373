/* Stand-in for the APM agent's URLConnection shim: hands back the connection it was given. */
package com.openrum.sdk.agent.engine.external;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
