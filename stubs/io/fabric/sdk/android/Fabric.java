/*
 * Stand-in for the Fabric SDK's entry point (shut down and not served here): hands out its one
 * Logger.
 */
package io.fabric.sdk.android;

public final class Fabric {
    private static final Logger LOGGER = new Logger();

    private Fabric() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
