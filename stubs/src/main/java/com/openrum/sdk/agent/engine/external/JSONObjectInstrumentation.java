/* Stand-in for the APM agent's JSONObject shim: returns the object's own toString(). */
package com.openrum.sdk.agent.engine.external;

import org.json.JSONObject;

public class JSONObjectInstrumentation {

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
