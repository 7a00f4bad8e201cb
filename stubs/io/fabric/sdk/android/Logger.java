/*
 * Stand-in for the Fabric SDK's Logger (shut down and not served here): holds the level from
 * which Fabric's own messages would be written.
 */
package io.fabric.sdk.android;

public class Logger {
    private int logLevel = android.util.Log.INFO;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
