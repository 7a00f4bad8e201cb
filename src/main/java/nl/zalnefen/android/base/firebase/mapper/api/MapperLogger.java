package nl.zalnefen.android.base.firebase.mapper.api;

/**
 * Mapper context logger. Used when something goes wrong while mapping model objects.
 *
 * @see DataSnapshotMapper
 */
public interface MapperLogger {
    /**
     * Log a message
     *
     * @param message      Message to log. May contain <code>%s</code> indicators for formatting.
     * @param placeholders Formatting placeholders.
     */
    void log(String message, Object... placeholders);

    /**
     * Log {@link Throwable}
     *
     * @param throwable Throwable to log with the logging implementation
     */
    void error(Throwable throwable);

    /**
     * Log {@link Throwable} with message
     *
     * @param throwable    Throwable to log with the logging implementation
     * @param message      Message to log. May contain <code>%s</code> indicators for formatting.
     * @param placeholders Formatting placeholders.
     */
    void error(Throwable throwable, String message, Object... placeholders);

    /**
     * Log plain message as error
     *
     * @param message      Message to log. May contain <code>%s</code> indicators for formatting.
     * @param placeholders Formatting placeholders.
     */
    void error(String message, Object... placeholders);

    /**
     * Factory for MapperLogger.
     */
    interface Factory {
        /**
         * Create a new MapperLogger
         *
         * @param mapperContext Context that contains information which object is currently
         *                      being mapped
         * @return MapperLogger helper
         */
        MapperLogger create(MapperContext mapperContext);
    }
}
