package nl.zalnefen.android.base.firebase.mapper;

import java.util.Locale;

import nl.zalnefen.android.base.firebase.mapper.api.MapperContext;
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger;

import timber.log.Timber;

/**
 * Simple logger implementation using Timber. Used to log mapper operations including
 * any warnings for missing mappers, etc.
 */
public class TimberMapperLogger implements MapperLogger {
    private final MapperContext mContext;

    public TimberMapperLogger(MapperContext context) {
        mContext = context;
    }

    @Override
    public void log(String pattern, Object... params) {
        // The prefix is never used as a format, it may contain '%' (e.g. encoded refs)
        String message = params != null && params.length > 0 ? String.format(pattern, params) : pattern;
        // The message is passed as an argument so Timber does not treat it as a format.
        Timber.d("%s", createPrefix() + message);
    }

    protected String createPrefix() {
        String path = mContext.getSnapshot() != null ? mContext.getSnapshot().getRef().toString() : "null";
        String model = mContext.getModelType() == null ? "null" : String.valueOf(mContext.getModelType());
        String prop = mContext.getModelProperty() != null ? mContext.getModelProperty().getName() : "null";

        // Every conversion here is %s, so the locale does not change the output.
        return String.format(Locale.getDefault(), "ref=%s, model=%s, prop=%s: ", path, model, prop);
    }

    @Override
    public void error(Throwable ex, String format, Object... params) {
        if (ex == null) {
            // Without an exception only the formatted message is logged.
            log("ERROR: " + format, params);
        } else {
            // The stack trace goes to standard error in addition to the Timber line.
            ex.printStackTrace();
            // Formatted apart, so a '%' in the exception's message is not read as a format.
            log("ERROR: " + ex.getMessage() + ", " + (params != null && params.length > 0 ? String.format(format, params) : format));
        }
    }

    @Override
    public void error(String format, Object... params) {
        error(null, format, params);
    }

    @Override
    public void error(Throwable ex) {
        ex.printStackTrace();
        // An exception with no message logs as "ERROR: null".
        log("ERROR: " + ex.getMessage());
    }

    public static class Factory implements MapperLogger.Factory {
        @Override
        public MapperLogger create(MapperContext context) {
            return new TimberMapperLogger(context);
        }
    }
}
