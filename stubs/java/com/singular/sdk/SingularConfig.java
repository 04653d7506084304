// Stand-in for com.singular.sdk.SingularConfig (the Singular SDK is not served by the package registry).
package com.singular.sdk;

public class SingularConfig {
    final String apiKey;
    final String secret;
    long sessionTimeoutSec = 60;
    boolean loggingEnabled;
    int logLevel = 6; // android.util.Log.ERROR until withLogLevel

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withSessionTimeoutInSec(long timeout) {
        this.sessionTimeoutSec = timeout;
        return this;
    }

    public SingularConfig withLoggingEnabled() {
        this.loggingEnabled = true;
        return this;
    }

    public SingularConfig withLogLevel(int level) {
        this.logLevel = level;
        return this;
    }
}
