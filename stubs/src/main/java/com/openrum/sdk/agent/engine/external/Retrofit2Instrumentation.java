/* Stand-in for the APM agent's Retrofit 2 shim: builds the Retrofit itself. */
package com.openrum.sdk.agent.engine.external;

import retrofit2.Retrofit;

public class Retrofit2Instrumentation {

    public static Retrofit build(Retrofit.Builder builder) {
        return builder.build();
    }
}
